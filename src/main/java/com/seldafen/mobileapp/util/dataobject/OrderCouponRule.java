/*
 * Declares no fields, so an instance holds no data beyond its type.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 优惠券的规则（OrderCoupon.rule）。服务器送来的内容，程序目前不读。
 */
public class OrderCouponRule implements Serializable {
	private static final long serialVersionUID = 1L;
}

/*
 * Has no fields; an instance carries nothing but its own type.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 折扣携带的优惠商品信息（ProductDiscount.item）。程序目前不读其内容。
 */
public class ProductDiscountItem implements Serializable {
	private static final long serialVersionUID = 1L;
}

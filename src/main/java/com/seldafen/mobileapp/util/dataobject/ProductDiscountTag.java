/*
 * Without fields of its own, an instance stores no tag data at all.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 折扣携带的标签（ProductDiscount.tag）。程序目前不读其内容。
 */
public class ProductDiscountTag implements Serializable {
	private static final long serialVersionUID = 1L;
}

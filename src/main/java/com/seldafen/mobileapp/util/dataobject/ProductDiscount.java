/*
 * Carries one discount as a desc string, an end_time string, a ProductDiscountTag and a
 * ProductDiscountItem, with plain accessors and no checks.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * @ClassName: ProductDiscount
 * @Description: TODO(该对象用于传递商品折扣的信息)
 */

public class ProductDiscount implements Serializable {
	private static final long serialVersionUID = 1L;

	private String desc;

	/** 折扣携带的标签对象 */
	private ProductDiscountTag tag;

	/** 优惠过期时间 */
	private String end_time;

	/** 折扣携带的优惠商品信息 */
	private ProductDiscountItem item;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public ProductDiscountItem getItem() {
		return item;
	}

	public void setItem(ProductDiscountItem item) {
		this.item = item;
	}

	/**
	 * end_time is kept as text. Comparing it with a clock needs parsing by the caller, and nothing
	 * here tells whether it has passed.
	 */
	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public ProductDiscountTag getTag() {
		return tag;
	}

	public void setTag(ProductDiscountTag tag) {
		this.tag = tag;
	}

}

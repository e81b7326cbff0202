/*
 * Groups discounts into three ProductDiscount lists, goods, order and gift, each stored and
 * returned by reference. A list left unset reads as null rather than empty, so callers must check
 * before iterating.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: ProductDetailedDiscount
 * @Description: TODO(该对象用于提供商品优惠的信息)
 */
public class ProductDetailedDiscount implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 货品 */
	private List<ProductDiscount> goods;
	/** 订单 */
	private List<ProductDiscount> order;
	/** 赠品 */
	private List<ProductDiscount> gift;
	public List<ProductDiscount> getGoods() {
		return goods;
	}
	public void setGoods(List<ProductDiscount> goods) {
		this.goods = goods;
	}
	public List<ProductDiscount> getOrder() {
		return order;
	}
	public void setOrder(List<ProductDiscount> order) {
		this.order = order;
	}
	public List<ProductDiscount> getGift() {
		return gift;
	}
	public void setGift(List<ProductDiscount> gift) {
		this.gift = gift;
	}
	
	

}

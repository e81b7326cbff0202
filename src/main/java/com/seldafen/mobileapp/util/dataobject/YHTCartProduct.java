/*
 * Extends the shared cart product with fields the cart page fills itself; all of them are Strings
 * or a list, null until set.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.util.List;

/**
 * 购物车页的一件商品：ShoppingGoods 加上购物车页自己填的字段：
 * 规格 spec，所属购物车项 obj_ident，组合商品的组号、件数和组合总价，以及商品参加的促销 goodsSale。
 */
public class YHTCartProduct extends ShoppingGoods {
	/**
	 * Serialization versions each class separately; this value covers the fields declared here,
	 * ShoppingGoods's value the inherited ones.
	 */
	private static final long serialVersionUID = 1L;
	private String spec;
	private String obj_ident;
	private String groupid;
	private String groupCount;
	private String groupTotlePrice;
	/**
	 * Typed as YHTCartGoods, so it can also hold YHTCartOrder objects, which extend it; the getter
	 * hands back this list itself, not a copy.
	 */
	private List<YHTCartGoods> goodsSale;

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getObj_ident() {
		return obj_ident;
	}

	public void setObj_ident(String obj_ident) {
		this.obj_ident = obj_ident;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(String groupCount) {
		this.groupCount = groupCount;
	}

	public String getGroupTotlePrice() {
		return groupTotlePrice;
	}

	public void setGroupTotlePrice(String groupTotlePrice) {
		this.groupTotlePrice = groupTotlePrice;
	}

	public List<YHTCartGoods> getGoodsSale() {
		return goodsSale;
	}

	public void setGoodsSale(List<YHTCartGoods> goodsSale) {
		this.goodsSale = goodsSale;
	}
}

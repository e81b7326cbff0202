/*
 * Holds one goods group of a cart in snake_case fields: a rule id, display and description texts,
 * a discount amount, a list of item entries and one tag object. The fields are plain and
 * unchecked. The discount amount is a String, so the caller must parse it before doing arithmetic.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class YHTCartGoods implements Serializable {

	private String rule_id;
	private String cart_display;
	private String desc;
	private String desc_tag;
	private String name;
	private String goods_name;
	/**
	 * Null when never set. Java serialization of this object also writes each list element and
	 * tag_info, so those types must stay Serializable.
	 */
	private List<YHTCartGoodsInfo> goods_info;
	private String discount_amount;
	private YHTCartGoodsTag tag_info;
	private static final long serialVersionUID = 1L;

	public String getRule_id() {
		return rule_id;
	}

	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}

	public String getCart_display() {
		return cart_display;
	}

	public void setCart_display(String cart_display) {
		this.cart_display = cart_display;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc_tag() {
		return desc_tag;
	}

	public void setDesc_tag(String desc_tag) {
		this.desc_tag = desc_tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public List<YHTCartGoodsInfo> getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(List<YHTCartGoodsInfo> goods_info) {
		this.goods_info = goods_info;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	public YHTCartGoodsTag getTag_info() {
		return tag_info;
	}

	public void setTag_info(YHTCartGoodsTag tag_info) {
		this.tag_info = tag_info;
	}
}

/*
 * Describes one product line of an order: product and store ids and names, price, discount, score
 * and quantity values as strings, an obj_type string, and an OrderItem that wraps a goods list.
 * Accessors only store and return values. No subtotal is computed from quantity or price here, so
 * those fields agree only as far as the filler sets them.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 
 * @Title: OrderProductList.java
 * @Package com.seldafen.mobileapp.util.dataobject
 * @Description: TODO(分销商订单列表)
 *               
 */
public class OrderProductList implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 产品ID */
	private String productid;
	/** 产品名称 */
	private String productname;
	/** 产品图片 */
	private String productimg;
	/** 原价 */
	private String oldPrice;
	/** 商店ID */
	private String storeid;
	/** 商店名称 */
	private String storename;
	/** 订单优惠 */
	private String discount_amount_order;
	/** 产品标识 */
	private String obj_ident;
	/** 优惠后基础总额 */
	private String subtotal_prefilter_after;
	/** 消耗积分 */
	private String subtotal_consume_score;
	/** 产品数量 */
	private String quantity;
	/**
	 * subtotal_gain_score sits beside subtotal_consume_score. Both are unparsed strings, so
	 * arithmetic on them needs the caller to parse first, where null or non-numeric text fails.
	 */
	private String subtotal_gain_score;
	/**
	 * Nests a whole OrderItem, so reaching the goods takes two steps,
	 * getObj_items().getProducts(), and either step returns null if never set.
	 */
	private OrderItem obj_items;
	/**
	 * obj_type is free text; nothing here restricts it to known values or changes behaviour by it.
	 */
	private String obj_type;
	

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductimg() {
		return productimg;
	}

	public void setProductimg(String productimg) {
		this.productimg = productimg;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getDiscount_amount_order() {
		return discount_amount_order;
	}

	public void setDiscount_amount_order(String discount_amount_order) {
		this.discount_amount_order = discount_amount_order;
	}

	public String getObj_ident() {
		return obj_ident;
	}

	public void setObj_ident(String obj_ident) {
		this.obj_ident = obj_ident;
	}

	public String getSubtotal_prefilter_after() {
		return subtotal_prefilter_after;
	}

	public void setSubtotal_prefilter_after(String subtotal_prefilter_after) {
		this.subtotal_prefilter_after = subtotal_prefilter_after;
	}

	public String getSubtotal_consume_score() {
		return subtotal_consume_score;
	}

	public void setSubtotal_consume_score(String subtotal_consume_score) {
		this.subtotal_consume_score = subtotal_consume_score;
	}

	public OrderItem getObj_items() {
		return obj_items;
	}

	public void setObj_items(OrderItem obj_items) {
		this.obj_items = obj_items;
	}

	/**
	 * Quantity is text, so a caller summing lines must parse it: "2" and "3" give 5 only after
	 * parsing, while string concatenation gives "23".
	 */
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSubtotal_gain_score() {
		return subtotal_gain_score;
	}

	public void setSubtotal_gain_score(String subtotal_gain_score) {
		this.subtotal_gain_score = subtotal_gain_score;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

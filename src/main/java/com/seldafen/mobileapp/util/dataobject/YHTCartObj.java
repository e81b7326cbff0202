/*
 * Holds a whole cart summary: subtotals, discount amounts, score totals, item quantity, cart
 * number and a free-shipping marker, along with a nested order detail, a point discount and a list
 * of payment methods. All amounts and counts are Strings, so no arithmetic or rounding happens
 * here, and nothing checks that the subtotal and discount fields agree. Field names are snake_case
 * and are read through plain getters. Values that are never set stay null.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车 实体类
 *
 */
public class YHTCartObj implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Several related totals sit side by side: subtotal, subtotal_price, subtotal_discount,
	 * subtotal_prefilter_after and promotion_subtotal. Each is an independent String and none is
	 * computed from another, so updating one leaves the others stale.
	 */
	private String subtotal;
	/**
	 * discount_amount, discount_amount_prefilter and discount_amount_order are separate stored
	 * figures; this class never adds or reconciles them.
	 */
	private String discount_amount;
	private String discount_amount_prefilter;
	private String member_id;
	private String subtotal_weight;
	private String discount_amount_order;
	/**
	 * The gained and consumed score totals are Strings too, so a caller summing them must parse
	 * each one and handle null.
	 */
	private String subtotal_gain_score;
	/**
	 * Stored and returned unchanged; nothing in this class computes it or compares it against the
	 * cart contents.
	 */
	private String md5_cart_info;
	private String subtotal_discount;
	private String subtotal_price;
	private String promotion_subtotal;
	/**
	 * A quantity held as text: "3", for example, must be parsed before it can be used as a number,
	 * and null means it was never set.
	 */
	private String items_quantity;
	private String subtotal_consume_score;
	private String cart_number;
	private String good_free_shipping;
	private String subtotal_prefilter_after;
	/**
	 * Nested objects stay null when not set, so callers must check before reading fields of
	 * order_detail or point_dis.
	 */
	private YHTOrderDetail order_detail;
	private YHTPointDis point_dis;
	private List<OrderPayments> payments;// 支付方式

	public List<OrderPayments> getPayments() {
		return payments;
	}

	/**
	 * The setter stores the given list by reference, so later changes to that list show through
	 * getPayments.
	 */
	public void setPayments(List<OrderPayments> payments) {
		this.payments = payments;
	}

	public String getSubtotal_prefilter_after() {
		return subtotal_prefilter_after;
	}

	public void setSubtotal_prefilter_after(String subtotal_prefilter_after) {
		this.subtotal_prefilter_after = subtotal_prefilter_after;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getSubtotal_weight() {
		return subtotal_weight;
	}

	public void setSubtotal_weight(String subtotal_weight) {
		this.subtotal_weight = subtotal_weight;
	}

	public String getDiscount_amount_order() {
		return discount_amount_order;
	}

	public void setDiscount_amount_order(String discount_amount_order) {
		this.discount_amount_order = discount_amount_order;
	}

	public String getMd5_cart_info() {
		return md5_cart_info;
	}

	public void setMd5_cart_info(String md5_cart_info) {
		this.md5_cart_info = md5_cart_info;
	}

	public String getDiscount_amount_prefilter() {
		return discount_amount_prefilter;
	}

	public void setDiscount_amount_prefilter(String discount_amount_prefilter) {
		this.discount_amount_prefilter = discount_amount_prefilter;
	}

	public String getSubtotal_price() {
		return subtotal_price;
	}

	public void setSubtotal_price(String subtotal_price) {
		this.subtotal_price = subtotal_price;
	}

	public String getItems_quantity() {
		return items_quantity;
	}

	public void setItems_quantity(String items_quantity) {
		this.items_quantity = items_quantity;
	}

	public String getSubtotal_discount() {
		return subtotal_discount;
	}

	public void setSubtotal_discount(String subtotal_discount) {
		this.subtotal_discount = subtotal_discount;
	}

	public YHTOrderDetail getOrder_detail() {
		return order_detail;
	}

	public void setOrder_detail(YHTOrderDetail order_detail) {
		this.order_detail = order_detail;
	}

	public YHTPointDis getPoint_dis() {
		return point_dis;
	}

	public void setPoint_dis(YHTPointDis point_dis) {
		this.point_dis = point_dis;
	}

	public String getPromotion_subtotal() {
		return promotion_subtotal;
	}

	public void setPromotion_subtotal(String promotion_subtotal) {
		this.promotion_subtotal = promotion_subtotal;
	}

	public String getSubtotal_consume_score() {
		return subtotal_consume_score;
	}

	public void setSubtotal_consume_score(String subtotal_consume_score) {
		this.subtotal_consume_score = subtotal_consume_score;
	}

	public String getCart_number() {
		return cart_number;
	}

	public void setCart_number(String cart_number) {
		this.cart_number = cart_number;
	}

	public String getGood_free_shipping() {
		return good_free_shipping;
	}

	public void setGood_free_shipping(String good_free_shipping) {
		this.good_free_shipping = good_free_shipping;
	}

	public String getSubtotal_gain_score() {
		return subtotal_gain_score;
	}

	public void setSubtotal_gain_score(String subtotal_gain_score) {
		this.subtotal_gain_score = subtotal_gain_score;
	}
}

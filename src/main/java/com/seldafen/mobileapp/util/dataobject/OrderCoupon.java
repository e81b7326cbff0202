/*
 * Holds one coupon attached to an order as serializable strings plus a nested OrderCouponRule
 * object. Accessors read and write fields directly, so rule_id and the nested rule are set
 * independently and nothing keeps them consistent.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class OrderCoupon implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String cpns_id;
	private String description;
	private String quantity;
	private String name;
	private String obj_type;
	/**
	 * Java serialization writes this nested object too, so OrderCouponRule must itself be
	 * Serializable, or writing an OrderCoupon fails with NotSerializableException; a null rule is
	 * written as null.
	 */
	private OrderCouponRule rule;
	private String obj_ident;
	private String coupon;
	private String cpns_type;
	/**
	 * Usage state and quantity are both text, so callers parse or compare strings rather than
	 * numbers or booleans.
	 */
	private String used;
	private String rule_id;
	
	public String getRule_id() {
		return rule_id;
	}

	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}

	public String getCpns_id() {
		return cpns_id;
	}

	public void setCpns_id(String cpns_id) {
		this.cpns_id = cpns_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCpns_type() {
		return cpns_type;
	}

	public void setCpns_type(String cpns_type) {
		this.cpns_type = cpns_type;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public OrderCouponRule getRule() {
		return rule;
	}

	public void setRule(OrderCouponRule rule) {
		this.rule = rule;
	}

	public String getObj_ident() {
		return obj_ident;
	}

	public void setObj_ident(String obj_ident) {
		this.obj_ident = obj_ident;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}

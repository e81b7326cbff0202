/*
 * Holds one coupon as plain strings whose field names keep the underscore spelling, with no
 * annotations remapping them. Every accessor reads or writes its field directly.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 优惠券项目(新接口)
 *
 */
public class CouponsItemNew implements Serializable{

	
	/**
	 * Unlike its sibling classes, this Serializable class declares no serialVersionUID, so Java
	 * derives one from the class shape. Adding or renaming a field changes that value, and
	 * previously serialized instances then fail to load.
	 */
	private String cpns_name;
	private String cpns_id;
	private String from_time;
	private String to_time;
	private String cpns_status;
	private String memc_status;
	private String rule_id;
	private String memc_code;
	private String cpns_desc;
	private String coupon_status;
	/**
	 * The one camel-case field among the underscore names; any mapping by name has to use this
	 * exact spelling.
	 */
	private String shoppingCart;
	
	
	
	
    public String getCoupon_status() {
	return coupon_status;
}
public void setCoupon_status(String coupon_status) {
	this.coupon_status = coupon_status;
}
	public String getShoppingCart() {
		return shoppingCart;
	}
	public void setShoppingCart(String shoppingCart) {
		this.shoppingCart = shoppingCart;
	}
	public String getTo_time() {
		return to_time;
	}
	public void setTo_time(String to_time) {
		this.to_time = to_time;
	}
	public String getMemc_code() {
		return memc_code;
	}
	public void setMemc_code(String memc_code) {
		this.memc_code = memc_code;
	}
	public String getMemc_status() {
		return memc_status;
	}
	public void setMemc_status(String memc_status) {
		this.memc_status = memc_status;
	}
	public String getCpns_name() {
		return cpns_name;
	}
	public void setCpns_name(String cpns_name) {
		this.cpns_name = cpns_name;
	}
	public String getCpns_id() {
		return cpns_id;
	}
	public void setCpns_id(String cpns_id) {
		this.cpns_id = cpns_id;
	}
	public String getFrom_time() {
		return from_time;
	}
	public void setFrom_time(String from_time) {
		this.from_time = from_time;
	}
	public String getCpns_status() {
		return cpns_status;
	}
	public void setCpns_status(String cpns_status) {
		this.cpns_status = cpns_status;
	}
	public String getRule_id() {
		return rule_id;
	}
	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}
	public String getCpns_desc() {
		return cpns_desc;
	}
	public void setCpns_desc(String cpns_desc) {
		this.cpns_desc = cpns_desc;
	}
	

}

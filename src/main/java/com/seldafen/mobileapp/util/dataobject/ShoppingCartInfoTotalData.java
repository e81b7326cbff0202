/*
 * Holds the money figures for a checkout: payment, tax, freight, protection and item costs, the
 * order discount, the total amount, the points gained and a tax subtotal.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class ShoppingCartInfoTotalData implements Serializable{
	private static final long serialVersionUID = 1L;
	private String cost_payment;
	private String cost_tax; // 税率
	private String cost_freight; //商品的物流费
	/**
	 * The only numeric field is a float, so it defaults to 0 when absent and holds amounts such as
	 * 0.1 approximately; every other figure stays the string it was given.
	 */
	private float pmt_order; // 优惠费,商品满减总和
	private String cost_item; // 商品单价和数量总和金额
	private String cost_protect;
	/**
	 * Stored as given, not computed from the cost fields: with an item cost of 100, freight of 10
	 * and a discount of 5, nothing here produces 105.
	 */
	private String total_amount; // 总款
	private String totalGainScore; // 总积分
	private String subtotal_tax;
	public String getSubtotal_tax() {
		return subtotal_tax;
	}
	public void setSubtotal_tax(String subtotal_tax) {
		this.subtotal_tax = subtotal_tax;
	}
	public String getTotalGainScore() {
		return totalGainScore;
	}
	public void setTotalGainScore(String totalGainScore) {
		this.totalGainScore = totalGainScore;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public String getCost_payment() {
		return cost_payment;
	}
	public void setCost_payment(String cost_payment) {
		this.cost_payment = cost_payment;
	}
	public String getCost_tax() {
		return cost_tax;
	}
	public void setCost_tax(String cost_tax) {
		this.cost_tax = cost_tax;
	}
	public String getCost_freight() {
		return cost_freight;
	}
	public void setCost_freight(String cost_freight) {
		this.cost_freight = cost_freight;
	}
	public float getPmt_order() {
		return pmt_order;
	}
	public void setPmt_order(float pmt_order) {
		this.pmt_order = pmt_order;
	}
	public String getCost_item() {
		return cost_item;
	}
	public void setCost_item(String cost_item) {
		this.cost_item = cost_item;
	}
	public String getCost_protect() {
		return cost_protect;
	}
	public void setCost_protect(String cost_protect) {
		this.cost_protect = cost_protect;
	}
	

}

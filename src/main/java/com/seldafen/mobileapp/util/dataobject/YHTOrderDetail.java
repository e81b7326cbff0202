/*
 * Holds the order totals attached to a cart: item cost, total and final amounts, promotion
 * amounts, a discount, score totals and currency data. Every figure is an unparsed String. Any
 * conversion, such as applying cur_rate to an amount, and any check that final_amount matches the
 * other totals, is left to callers.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class YHTOrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String current_currency;
	/**
	 * Field names mix snake_case and camelCase (totalScore, totalConsumeScore, totalGainScore).
	 * When fields are filled by name, each must match its input key exactly, so renaming one
	 * leaves that value null.
	 */
	private String totalScore; // 总共消费积分
	private String pmt_amount;
	private String cur_code;
	private String cost_item;
	private String total_amount;
	private String pmt_order;
	private String final_amount;
	private String totalConsumeScore;
	private String totalGainScore;
	private String currency;
	/**
	 * A rate held as text: a caller converting amounts must parse it, and Double.parseDouble would
	 * throw on a null or non-numeric value.
	 */
	private String cur_rate;
	private String discount;// 总共折扣
	private String cur_display;// 当前币种

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getCurrent_currency() {
		return current_currency;
	}

	public void setCurrent_currency(String current_currency) {
		this.current_currency = current_currency;
	}

	public String getCur_code() {
		return cur_code;
	}

	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}

	public String getCur_display() {
		return cur_display;
	}

	public void setCur_display(String cur_display) {
		this.cur_display = cur_display;
	}

	public String getCost_item() {
		return cost_item;
	}

	public void setCost_item(String cost_item) {
		this.cost_item = cost_item;
	}

	public String getPmt_order() {
		return pmt_order;
	}

	public void setPmt_order(String pmt_order) {
		this.pmt_order = pmt_order;
	}

	public String getFinal_amount() {
		return final_amount;
	}

	public void setFinal_amount(String final_amount) {
		this.final_amount = final_amount;
	}

	public String getTotalConsumeScore() {
		return totalConsumeScore;
	}

	public void setTotalConsumeScore(String totalConsumeScore) {
		this.totalConsumeScore = totalConsumeScore;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getTotalGainScore() {
		return totalGainScore;
	}

	public void setTotalGainScore(String totalGainScore) {
		this.totalGainScore = totalGainScore;
	}

	public String getPmt_amount() {
		return pmt_amount;
	}

	public void setPmt_amount(String pmt_amount) {
		this.pmt_amount = pmt_amount;
	}

	public String getCur_rate() {
		return cur_rate;
	}

	public void setCur_rate(String cur_rate) {
		this.cur_rate = cur_rate;
	}
}

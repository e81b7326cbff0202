/*
 * Holds the price figures of one cart item as four Strings: buy_price, price, member_lv_price and
 * cost. No value is parsed or compared here, so a missing price is null and any sum or rounding
 * happens in callers.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class YHTCartGoodsInfoJsonPrice implements Serializable {

	private static final long serialVersionUID = 1L;
	private String buy_price;
	private String price;
	private String member_lv_price;
	private String cost;

	public String getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMember_lv_price() {
		return member_lv_price;
	}

	public void setMember_lv_price(String member_lv_price) {
		this.member_lv_price = member_lv_price;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}
}

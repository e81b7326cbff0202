/*
 * Carries the price variants of one product as strings: market price, buy price, regular price,
 * member-level price and cost. Each has a plain getter and setter with no checks or conversion.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class ProductPrice implements Serializable {
	private String mktprice;
	public String getMktprice() {
		return mktprice;
	}
	public void setMktprice(String mktprice) {
		this.mktprice = mktprice;
	}
	/**
	 * The version is declared after the first field and its accessors. Its position has no effect;
	 * the fixed value 1 still governs serialization compatibility.
	 */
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
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
}

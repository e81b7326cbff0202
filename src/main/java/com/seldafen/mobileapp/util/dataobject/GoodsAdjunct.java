/*
 * Holds a named group with string limits, amounts and prices plus a list of GoodsAdjunctItem
 * entries, all serializable. Every number is kept as text, so callers must parse max_num, min_num
 * and the prices before comparing or adding them.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class GoodsAdjunct implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Because this is text, a plain string comparison of limits misorders them:
	 * "10".compareTo("9") is negative, so 10 would sort before 9.
	 */
	private String max_num;

	private String adjamount;

	private String adjoprice;

	private String price;

	private String min_num;

	private String name;

	private String type;

	private String adjquantity;

	private String set_price;

	public String getAdjamount() {
		return adjamount;
	}

	public void setAdjamount(String adjamount) {
		this.adjamount = adjamount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMin_num() {
		return min_num;
	}

	public void setMin_num(String min_num) {
		this.min_num = min_num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMax_num() {
		return max_num;
	}

	public void setMax_num(String max_num) {
		this.max_num = max_num;
	}

	public String getAdjoprice() {
		return adjoprice;
	}

	public void setAdjoprice(String adjoprice) {
		this.adjoprice = adjoprice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAdjquantity() {
		return adjquantity;
	}

	public void setAdjquantity(String adjquantity) {
		this.adjquantity = adjquantity;
	}

	public String getSet_price() {
		return set_price;
	}

	public void setSet_price(String set_price) {
		this.set_price = set_price;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<GoodsAdjunctItem> getItems() {
		return items;
	}

	public void setItems(List<GoodsAdjunctItem> items) {
		this.items = items;
	}

	/**
	 * Its elements must be Serializable too, or serializing this object fails with
	 * NotSerializableException.
	 */
	private List<GoodsAdjunctItem> items;

}

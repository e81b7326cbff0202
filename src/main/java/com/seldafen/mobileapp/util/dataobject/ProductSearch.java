/*
 * Describes one filter option as four Strings plus two UI flags, with no logic tying them
 * together.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 商品筛选条件的一项：显示的 lable 与提交的 key；价格区间项另有 minPrice/maxPrice。
 * select 与 hid 是界面状态（是否选中、是否隐藏）。
 */
public class ProductSearch implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lable;
	private String key;
	/**
	 * Price bounds are Strings and stay null on options that are not price ranges, so parse and
	 * null-check them before comparing.
	 */
	private String minPrice;
	private String maxPrice;
	/**
	 * Both flags start false, so a new option is unselected and shown until a setter changes it.
	 */
	private boolean select;
	private boolean hid;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isHid() {
		return hid;
	}

	public void setHid(boolean hid) {
		this.hid = hid;
	}
}

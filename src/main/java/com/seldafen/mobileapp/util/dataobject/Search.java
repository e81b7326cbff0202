/*
 * Holds one suggestion as three Strings, even the count total; unlike most objects here it is not
 * Serializable, so Java serialization rejects it.
 */
package com.seldafen.mobileapp.util.dataobject;

/**
 * 搜索联想的一项：关键词、显示用的标签（HTML）和商品数。
 */
public class Search {
	private String key;
	private String tag;
	private String total;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}

/*
 * Groups one product spec's display name and key with its list of choices.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格（颜色、尺码等）及其可选值（ProductInfo.color）。
 */
public class ProductColor implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String keyName;
	/**
	 * getValue returns this very list, not a copy, so changes made through it show up here; it is
	 * null until setValue runs.
	 */
	private List<ProductColorValue> value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public List<ProductColorValue> getValue() {
		return value;
	}

	public void setValue(List<ProductColorValue> value) {
		this.value = value;
	}
}

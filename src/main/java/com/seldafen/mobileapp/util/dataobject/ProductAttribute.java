/*
 * Pairs an attribute name with its value as two independent Strings, null until set; nothing
 * checks that both are present.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 商品属性：名称和值（ProductInfo.attribute）。
 */
public class ProductAttribute implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

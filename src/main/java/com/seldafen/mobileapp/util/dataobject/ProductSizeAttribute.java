/*
 * Groups one named attribute with its list of size entries for a product, with plain accessors.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * changing members changes it.
 */
public class ProductSizeAttribute implements Serializable {
	private String attributeName;
	private List<AttributeSize> attributeSize;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public List<AttributeSize> getAttributeSize() {
		return attributeSize;
	}

	public void setAttributeSize(List<AttributeSize> attributeSize) {
		this.attributeSize = attributeSize;
	}



}

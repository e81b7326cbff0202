/*
 * Serializable pair of a size name and its value, each a String with a getter and setter. No
 * serialVersionUID is declared, so Java computes one from the class shape.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 规格尺码
 *
 */
public class AttributeSize implements Serializable {
	 
	private String sizeName;
	
	private String sizeVal;

	public String getSizeName() {
		return sizeName;
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public String getSizeVal() {
		return sizeVal;
	}

	public void setSizeVal(String sizeVal) {
		this.sizeVal = sizeVal;
	}

	
	
	
}

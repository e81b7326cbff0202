/*
 * Stores four serializable strings that are read and written through plain accessors.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class CurrProductSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private String META_SIZE;
	private String META_COLOR;
	private String META_SIZE_CODE;
	private String META_COLOR_CODE;

	public String getMETA_SIZE() {
		return META_SIZE;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the assignment
	 * writes the field without needing this. Renaming the parameter to META_SIZE would turn the
	 * line into a self-assignment that leaves the field null.
	 */
	public void setMETA_SIZE(String mETA_SIZE) {
		META_SIZE = mETA_SIZE;
	}

	public String getMETA_COLOR() {
		return META_COLOR;
	}

	public void setMETA_COLOR(String mETA_COLOR) {
		META_COLOR = mETA_COLOR;
	}

	public String getMETA_SIZE_CODE() {
		return META_SIZE_CODE;
	}

	public void setMETA_SIZE_CODE(String mETA_SIZE_CODE) {
		META_SIZE_CODE = mETA_SIZE_CODE;
	}

	public String getMETA_COLOR_CODE() {
		return META_COLOR_CODE;
	}

	public void setMETA_COLOR_CODE(String mETA_COLOR_CODE) {
		META_COLOR_CODE = mETA_COLOR_CODE;
	}

}

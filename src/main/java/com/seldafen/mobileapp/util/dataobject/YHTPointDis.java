/*
 * Carries three point-discount values as Strings with underscore names, set and read through plain
 * accessors with no conversion or validation; all three read null until their setters run, and the
 * class is Serializable with a fixed version of 1L.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class YHTPointDis implements Serializable{
	private static final long serialVersionUID = 1L;
	private String discount_rate;
	private String max_discount_value;
	private String real_usage_point;
	public String getDiscount_rate() {
		return discount_rate;
	}
	public void setDiscount_rate(String discount_rate) {
		this.discount_rate = discount_rate;
	}
	public String getReal_usage_point() {
		return real_usage_point;
	}
	public void setReal_usage_point(String real_usage_point) {
		this.real_usage_point = real_usage_point;
	}
	public String getMax_discount_value() {
		return max_discount_value;
	}
	public void setMax_discount_value(String max_discount_value) {
		this.max_discount_value = max_discount_value;
	}
	
}

/*
 * Holds a single payment identifier as a String, passed on exactly as set, with no check or
 * conversion.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 支付方式。app_id 作为 payment 参数提交。
 */
public class OrderPayments implements Serializable {
	private static final long serialVersionUID = 1L;
	private String app_id;

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
}

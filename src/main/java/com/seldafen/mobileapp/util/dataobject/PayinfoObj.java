/*
 * Carries two strings, pay_app_id and cost_payment, and serves as the payinfo of OrderDetail and
 * OrderListObj. Both values are stored and returned unchanged.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class PayinfoObj implements Serializable{
	private static final long serialVersionUID = 1L;
	private String  pay_app_id;
	
	private String	cost_payment; 

	public String getPay_app_id() {
		return pay_app_id;
	}

	public void setPay_app_id(String pay_app_id) {
		this.pay_app_id = pay_app_id;
	}

	public String getCost_payment() {
		return cost_payment;
	}

	public void setCost_payment(String cost_payment) {
		this.cost_payment = cost_payment;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}

/*
 * Holds one shipping option as three strings and a float money value, with plain accessors and no
 * checks.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class OrderShipping implements Serializable{
	private static final long serialVersionUID = 1L;
	private String dt_name;
	//配送方式ID
	private String dt_id;
	//是否支持货到付款 
	private String has_cod;
	//收取以下费用 每次shipping会更改
	private float money;

	public String getDt_name() {
		return dt_name;
	}

	public void setDt_name(String dt_name) {
		this.dt_name = dt_name;
	}
	public String getDt_id() {
		return dt_id;
	}
	public void setDt_id(String dt_id) {
		this.dt_id = dt_id;
	}
	public String getHas_cod() {
		return has_cod;
	}
	public void setHas_cod(String has_cod) {
		this.has_cod = has_cod;
	}
	/**
	 * money is a primitive float, so it reads 0.0 before any set and is never null. Decimal
	 * fractions such as 0.1 are stored only approximately.
	 */
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
}

/*
 * Keeps only the promotion value of the settlement, as a raw String that nothing here parses or
 * checks.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 购物车结算信息（结算接口 data.cart）。
 */
public class OrderCart implements Serializable {
	private static final long serialVersionUID = 1L;
	private String promotion;

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}
}

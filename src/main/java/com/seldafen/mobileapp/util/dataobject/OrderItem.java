/*
 * Wraps one list of ShoppingGoods so it can travel as a single serializable object.
 * OrderProductList holds one through obj_items.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @Title: OrderItem.java
 * @Package com.seldafen.mobileapp.util.dataobject
 * @Description: TODO(订单商品)
 */
public class OrderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 商品相信
	 */
	private List<ShoppingGoods> products;

	/**
	 * Returns the held list itself, not a copy.
	 */
	public List<ShoppingGoods> getProducts() {
		return products;
	}

	public void setProducts(List<ShoppingGoods> products) {
		this.products = products;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

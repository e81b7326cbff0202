/*
 * Describes one cart product as Strings plus a nested ProductPrice; YHTCartProduct extends it with
 * cart-page fields.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 购物车里的一件商品（obj_items.products 的一项），结算页和购物车页共用。
 * quantity、subtotal、store（库存）是数字的字符串；pimg 是图片路径。
 */
public class ShoppingGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String spec_info;
	/**
	 * Serialized together with this object, so ProductPrice must itself be Serializable or writing
	 * a priced item throws NotSerializableException.
	 */
	private ProductPrice price;
	private String product_id;
	private String pid;
	/**
	 * quantity and store are text, so compare them only after parsing: as Strings
	 * "10".compareTo("9") is negative, which would put 10 below 9.
	 */
	private String quantity;
	private String subtotal;
	private String pimg;
	private String store;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpec_info() {
		return spec_info;
	}

	public void setSpec_info(String spec_info) {
		this.spec_info = spec_info;
	}

	public ProductPrice getPrice() {
		return price;
	}

	public void setPrice(ProductPrice price) {
		this.price = price;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getPimg() {
		return pimg;
	}

	public void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}
}

/*
 * Holds one cart line as plain fields, all Strings as they arrive in the JSON, so a missing key
 * leaves its field null. Numbers and prices must be parsed before use, and selection is read
 * through isselect.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * A cart line read by Gson from getEcCartInfo. isselect is "0" when selected; all values are
 * Strings.
 */
public class CartInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Gson matches JSON keys to these field names, so renaming a field stops that key from being
	 * read unless the old name is mapped back.
	 */
	private String obj_ident;
	private String storeid;
	private String storename;
	private String storechack;
	private String supplier_id;
	private String supplier_name;
	private String goodsid;
	private String productid;
	private String pid;
	private String hid;
	private String pname;
	private String img;
	private String spec;
	private String saspec;
	/**
	 * Parse before use: Integer.parseInt("3") gives 3, while a null value throws.
	 */
	private String num;
	/**
	 * Compare price and priceold numerically only after parsing, because as text "9.5" sorts after
	 * "10.0".
	 */
	private String price;
	private String priceold;
	/**
	 * "0".equals(getIsselect()) tests for selected, and a null value then reads as not selected.
	 */
	private String isselect;

	public String getObj_ident() {
		return obj_ident;
	}

	public void setObj_ident(String obj_ident) {
		this.obj_ident = obj_ident;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getStorechack() {
		return storechack;
	}

	public void setStorechack(String storechack) {
		this.storechack = storechack;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getSaspec() {
		return saspec;
	}

	public void setSaspec(String saspec) {
		this.saspec = saspec;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceold() {
		return priceold;
	}

	public void setPriceold(String priceold) {
		this.priceold = priceold;
	}

	public String getIsselect() {
		return isselect;
	}

	public void setIsselect(String isselect) {
		this.isselect = isselect;
	}
}

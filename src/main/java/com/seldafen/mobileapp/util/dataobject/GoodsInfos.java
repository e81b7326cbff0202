/*
 * Holds one ordered product as plain values with no behaviour: twelve Strings plus the float
 * mktprice, each set and read through its own accessor pair.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * A product of an order (JSON "goods_info"). mktprice is a number (unit market price); the other
 * values are Strings.
 */
public class GoodsInfos implements Serializable {
	/**
	 * Fixed at 1L so Java serialization still reads instances written before a field was added;
	 * such a field then comes back null or 0.
	 */
	private static final long serialVersionUID = 1L;

	private String goods_id;
	private String pid;
	private String name;
	private String pimg;
	private String spec;
	private String spec_info;
	private String obj_type;
	private String storeid;
	private String storename;
	/**
	 * quantity, price and amount are text: parse them before any arithmetic, since compared as
	 * Strings "10" sorts before "9" because '1' is less than '9'.
	 */
	private String quantity;
	private String price;
	private String amount;
	/**
	 * A float, so it is 0.0 when never set and holds most decimal prices only approximately: 19.9f
	 * is stored as about 19.8999996, so format it, e.g. with %.2f, for display.
	 */
	private float mktprice;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPimg() {
		return pimg;
	}

	public void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getSpec_info() {
		return spec_info;
	}

	public void setSpec_info(String spec_info) {
		this.spec_info = spec_info;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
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

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public float getMktprice() {
		return mktprice;
	}

	public void setMktprice(float mktprice) {
		this.mktprice = mktprice;
	}
}

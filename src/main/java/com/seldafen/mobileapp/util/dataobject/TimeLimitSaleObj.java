/*
 * Describes one time-limited sale entry: server image paths, local drawable ids, product text,
 * prices and counts as Strings, and several identifier Strings. Not being Serializable, it cannot
 * travel as a Serializable extra in an Intent or Bundle.
 */
package com.seldafen.mobileapp.util.dataobject;

/**
 * 限时特卖的一项。bgimg/iconimg 是服务器图片路径，bgimgid/iconimgid 是本地 drawable id（0 表示没有）。
 * number 与 salePlayCount 是数量的字符串：总数与已售数。
 */
public class TimeLimitSaleObj {
	private String bgimg;
	private String iconimg;
	/**
	 * Both int ids start at 0, which the class comment treats as no drawable, so a new entry has
	 * none until a setter runs.
	 */
	private int bgimgid;
	private int iconimgid;
	private String productName;
	/**
	 * discount, price and oldprice are Strings; any sum or comparison needs parsing first, and any
	 * of them may still be null.
	 */
	private String discount;
	private String price;
	private String oldprice;
	private String producttitle;
	/**
	 * Both counts must be parsed before use; "100" and "30", for example, leave 70 unsold.
	 */
	private String number;
	private String salePlayCount;
	/**
	 * goodsid, productid, ecstoreId and seckill_id are opaque Strings here; nothing checks them or
	 * ties them to each other.
	 */
	private String goodsid;
	private String productid;
	private String ecstoreId;
	private String seckill_id;

	public String getBgimg() {
		return bgimg;
	}

	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}

	public String getIconimg() {
		return iconimg;
	}

	public void setIconimg(String iconimg) {
		this.iconimg = iconimg;
	}

	public int getBgimgid() {
		return bgimgid;
	}

	public void setBgimgid(int bgimgid) {
		this.bgimgid = bgimgid;
	}

	public int getIconimgid() {
		return iconimgid;
	}

	public void setIconimgid(int iconimgid) {
		this.iconimgid = iconimgid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getProducttitle() {
		return producttitle;
	}

	public void setProducttitle(String producttitle) {
		this.producttitle = producttitle;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSalePlayCount() {
		return salePlayCount;
	}

	public void setSalePlayCount(String salePlayCount) {
		this.salePlayCount = salePlayCount;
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

	public String getEcstoreId() {
		return ecstoreId;
	}

	public void setEcstoreId(String ecstoreId) {
		this.ecstoreId = ecstoreId;
	}

	public String getSeckill_id() {
		return seckill_id;
	}

	public void setSeckill_id(String seckill_id) {
		this.seckill_id = seckill_id;
	}
}

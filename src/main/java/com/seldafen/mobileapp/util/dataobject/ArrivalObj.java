/*
 * Serializable bean for one product entry: identifiers, an end time and tips, text flags such as
 * isNew and isPresent, and display fields such as image, brand, prices and discount. Every field
 * is a String with a plain getter and setter. All values, including prices and flags, therefore
 * stay as the text they were set with, and callers do any parsing or comparison.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class ArrivalObj implements Serializable{
	
	/**
	 * A fixed value keeps Java serialization treating instances as compatible across edits to the
	 * field list.
	 */
	private static final long serialVersionUID = 1L;
	
	
	private String goodsid;
	/**
	 * This is a different field from productName below. The two names differ only in case, so each
	 * has its own getter and setter, and setting one leaves the other unchanged.
	 */
	private String productname;
	//基础字段 
	private String echid;
	private String pid;
	
	private String endTime;
	private String productid;
	private String tips;
	
	//上新标签 
	private String dateStr;
	/**
	 * Flags are text rather than boolean, so an unset flag reads as null, not false.
	 */
	private String isNew;
	private String isZhe;
	private String isPresent;
	
	//信息部分
	private String img;
	private String brand;
	private String productName;
	/**
	 * Prices and discount are kept as unparsed text; no arithmetic happens here.
	 */
	private String price;
	private String oldprice;
	private String discount;
	private String isQian;
	private String yieldly;
	private String isXianshi;
	public String getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getEchid() {
		return echid;
	}
	public void setEchid(String echid) {
		this.echid = echid;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getDateStr() {
		return dateStr;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	public String getIsNew() {
		return isNew;
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	public String getIsZhe() {
		return isZhe;
	}
	public void setIsZhe(String isZhe) {
		this.isZhe = isZhe;
	}
	public String getIsPresent() {
		return isPresent;
	}
	public void setIsPresent(String isPresent) {
		this.isPresent = isPresent;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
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
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getIsQian() {
		return isQian;
	}
	public void setIsQian(String isQian) {
		this.isQian = isQian;
	}
	public String getYieldly() {
		return yieldly;
	}
	public void setYieldly(String yieldly) {
		this.yieldly = yieldly;
	}
	public String getIsXianshi() {
		return isXianshi;
	}
	public void setIsXianshi(String isXianshi) {
		this.isXianshi = isXianshi;
	}
	/**
	 * Static, so it returns the class constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}

/*
 * Serializable bean for one entry inside a Card. It holds identifiers, a type and label, a forward
 * type and URL, prices, surplus, discount, stock, an end time, a seckill id and title, plus two
 * child lists of CardSecond and CardListImg. Every scalar is a String with a plain getter and
 * setter. The seccategorylist field is exposed through two accessor pairs whose names differ by
 * one letter, and both pairs read and write the same list.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class CardDetail implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String key;
	private String dataid;
	private String dataname;
	private String type;
	private String lable;
	private String forwordtype;
	private String forwordurl;
	private String deatilpkid;
	private String themename;
	private String remarks;
	/**
	 * Prices, surplus, discount and stock are unparsed text; any numeric use happens in callers.
	 */
	private String price;
	private String oldprice;
	private String surplus;
	private String discount;
	private String goodsid;
	private String ecstoreId;
	/**
	 * End time is kept as the raw string given to the setter.
	 */
	private String endtime;
	private String stock;
	private String seckill_id;
	private String producttitle;
	/**
	 * Read and written by both getSeccategorylist/setSeccategorylist and
	 * getSecategorylist/setSecategorylist.
	 */
	private List<CardSecond> seccategorylist ;
	
	public String getSeckill_id() {
		return seckill_id;
	}
	public void setSeckill_id(String seckill_id) {
		this.seckill_id = seckill_id;
	}
	public String getProducttitle() {
		return producttitle;
	}
	public void setProducttitle(String producttitle) {
		this.producttitle = producttitle;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
	public String getEcstoreId() {
		return ecstoreId;
	}
	public void setEcstoreId(String ecstoreId) {
		this.ecstoreId = ecstoreId;
	}
	public String getSurplus() {
		return surplus;
	}
	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getOldprice() {
		return oldprice;
	}
	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}
	public List<CardSecond> getSeccategorylist() {
		return seccategorylist;
	}
	public void setSeccategorylist(List<CardSecond> seccategorylist) {
		this.seccategorylist = seccategorylist;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Alias pair for seccategorylist. Setting through this pair replaces the list the other getter
	 * returns, so the two always agree.
	 */
	public List<CardSecond> getSecategorylist() {
		return seccategorylist;
	}
	public void setSecategorylist(List<CardSecond> secategorylist) {
		this.seccategorylist = secategorylist;
	}
	public String getLable() {
		return lable;
	}
	public void setLable(String lable) {
		this.lable = lable;
	}
	public String getThemename() {
		return themename;
	}
	public void setThemename(String themename) {
		this.themename = themename;
	}
	public String getDeatilpkid() {
		return deatilpkid;
	}
	public void setDeatilpkid(String deatilpkid) {
		this.deatilpkid = deatilpkid;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getDataname() {
		return dataname;
	}
	public void setDataname(String dataname) {
		this.dataname = dataname;
	}
	public String getForwordtype() {
		return forwordtype;
	}
	public void setForwordtype(String forwordtype) {
		this.forwordtype = forwordtype;
	}
	public String getForwordurl() {
		return forwordurl;
	}
	public void setForwordurl(String forwordurl) {
		this.forwordurl = forwordurl;
	}
	public String getDataid() {
		return dataid;
	}
	public void setDataid(String dataid) {
		this.dataid = dataid;
	}
	/**
	 * Returns the listimg field declared at the end of the class; Java allows a field to be
	 * declared after the methods that use it.
	 */
	public List<CardListImg> getListimg() {
		return listimg;
	}
	public void setListimg(List<CardListImg> listimg) {
		this.listimg = listimg;
	}
	/**
	 * Stays null until setListimg is called, like the other list field.
	 */
	private List<CardListImg> listimg ;
	
	
}

/*
 * Serializable bean for one category entry. It holds tabs, top and second category values, a
 * category name, an image URL, and a store id and name, each a String with a plain getter and
 * setter.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class CategoryOne implements Serializable{

	private static final long serialVersionUID = 1L;
	private String tabs;
	/**
	 * seccategory and topcategory are stored independently; nothing here checks that they agree.
	 */
	private String seccategory;
	private String categoryname;
	private String topcategory;
	private String imgurl;
	/**
	 * Store id and store name are separate fields, set independently of each other.
	 */
	private String storeid;
	private String storename;
	
	
	public String getTabs() {
		return tabs;
	}
	public void setTabs(String tabs) {
		this.tabs = tabs;
	}
	public String getSeccategory() {
		return seccategory;
	}
	public void setSeccategory(String seccategory) {
		this.seccategory = seccategory;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	public String getTopcategory() {
		return topcategory;
	}
	public void setTopcategory(String topcategory) {
		this.topcategory = topcategory;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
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
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}

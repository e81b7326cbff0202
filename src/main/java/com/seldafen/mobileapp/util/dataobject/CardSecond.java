/*
 * Serializable bean for one second-level category inside a CardDetail. It holds tabs, a category
 * id and name, an image URL and a tag flag, each a String with plain accessors.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class CardSecond implements Serializable{
	
	private static final long serialVersionUID = 1L;

	
	private String tabs;
	private String seccategory;
	private String categoryname;
	private String imgurl;
	/**
	 * Tag flag stored as text, so an unset flag reads as null rather than false.
	 */
	private String iftag ;

	public String getIftag() {
		return iftag;
	}
	public void setIftag(String iftag) {
		this.iftag = iftag;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getTabs() {
		return tabs;
	}
	public void setTabs(String tabs) {
		this.tabs = tabs;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getSeccategory() {
		return seccategory;
	}
	public void setSeccategory(String seccategory) {
		this.seccategory = seccategory;
	}
	

	
	
}

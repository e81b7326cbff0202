/*
 * Serializable bean for a category block. It holds a label, a title, a pkid, image and link URLs,
 * theme and description text, and a list of CategoryTwo entries in imglist. Scalar fields are
 * Strings with plain getters and setters.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class CategoryInfoMore implements Serializable{



	private static final long serialVersionUID = 1L;
	private String lable;
	private String title;
	private String pkid;
	private String imgurl;
	private String theme;
	private String linkurl;
	/**
	 * The field and its accessors keep the spelling decription, so any lookup by bean property
	 * name must use that spelling.
	 */
	private String decription;
	/**
	 * Held by reference as set; null until setImglist is called.
	 */
	private List<CategoryTwo> imglist;


	public String getLable() {
		return lable;
	}
	public void setLable(String lable) {
		this.lable = lable;
	}
	public List<CategoryTwo> getImglist() {
		return imglist;
	}
	public void setImglist(List<CategoryTwo> imglist) {
		this.imglist = imglist;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getDecription() {
		return decription;
	}
	public void setDecription(String decription) {
		this.decription = decription;
	}
	
	

}

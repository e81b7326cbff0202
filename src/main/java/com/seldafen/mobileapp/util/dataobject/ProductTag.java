/*
 * Describes one product tag by id and name, with string codes for how it is drawn and where it is
 * shown, plus an optional image.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class ProductTag implements Serializable {

	private static final long serialVersionUID = 1L;
	private String producttagid; 
	private String producttagname; 
	/**
	 * Both codes are stored as strings, and nothing here limits them to the listed values.
	 */
	private String tagtype;// 0 图片，1 左右，2 文字
	private String tagfilter;//0 首页展示，1 产品展示
	private String img; // 图片
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTagfilter() {
		return tagfilter;
	}
	public void setTagfilter(String tagfilter) {
		this.tagfilter = tagfilter;
	}
	public String getTagtype() {
		return tagtype;
	}
	public void setTagtype(String tagtype) {
		this.tagtype = tagtype;
	}
	public String getProducttagid() {
		return producttagid;
	}
	public void setProducttagid(String producttagid) {
		this.producttagid = producttagid;
	}
	public String getProducttagname() {
		return producttagname;
	}
	public void setProducttagname(String producttagname) {
		this.producttagname = producttagname;
	}
}

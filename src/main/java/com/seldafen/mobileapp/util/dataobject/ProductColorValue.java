/*
 * Holds one image choice: an int image id, an image name, a spec name and a selected flag.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 
 * @Title: ProductColorValue.java
 * @Package com.seldafen.mobileapp.util.dataobject
 * @Description: TODO(提供产品颜色的对象)
 * 
 */
public class ProductColorValue implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 图片ID */
	private int imgid;
	/**设置图片名称*/
	private String sysImg;
	/**激活描述*/
	private boolean selected=false;
	/**商品属性名称*/
	private String specName;
	public int getImgid() {
		return imgid;
	}
	public void setImgid(int imgid) {
		this.imgid = imgid;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * selected starts false for each new instance and imgid starts at 0, so an unset object reads
	 * as unselected with id 0. Deserialization restores the saved flag instead.
	 */
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getSpecName() {
		return specName;
	}
	public void setSpecName(String specName) {
		this.specName = specName;
	}
	public String getSysImg() {
		return sysImg;
	}
	public void setSysImg(String sysImg) {
		this.sysImg = sysImg;
	}
}

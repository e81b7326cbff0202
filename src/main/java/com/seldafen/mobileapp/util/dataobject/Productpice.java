/*
 * Describes one product picture by path, integer pixel size and a type String.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 商品图片（ProductInfo.pices / deatilpics）：路径、宽高和类型说明。
 */
public class Productpice implements Serializable {
	private static final long serialVersionUID = 1L;
	private String img;
	/**
	 * Both dimensions start at 0 until set; for an aspect ratio divide as float, since int 800 /
	 * 600 gives 1, not 1.33.
	 */
	private int imgWidth;
	private int imgHight;
	private String type;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHight() {
		return imgHight;
	}

	public void setImgHight(int imgHight) {
		this.imgHight = imgHight;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

/*
 * Holds one tile as plain fields. imgid is an int, so a tile with no image set keeps 0. color
 * stays a String and must be parsed into a colour value before it can be drawn.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * A buyer recommendation tile: a drawable, a title and its colour ("#RRGGBB").
 */
public class BuyerRecommend implements Serializable {
	private static final long serialVersionUID = 1L;

	private int imgid;
	private String title;
	private String color;

	public int getImgid() {
		return imgid;
	}

	public void setImgid(int imgid) {
		this.imgid = imgid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}

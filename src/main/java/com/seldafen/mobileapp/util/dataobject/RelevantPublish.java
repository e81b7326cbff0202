/*
 * Keeps only an image path for a tutorial entry, as a String that is null until set.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 店铺教程（ProductStroe.relationpost）。
 */
public class RelevantPublish implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}

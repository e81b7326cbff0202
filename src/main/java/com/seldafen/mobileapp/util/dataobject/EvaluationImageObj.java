package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * A slot of the evaluation image grid: placeholder drawable, chosen file and whether its delete
 * mark shows ("true"/"false").
 */
public class EvaluationImageObj implements Serializable {
	private static final long serialVersionUID = 1L;

	private int bgimg;
	private String imgurl;
	private String isDel;

	public int getBgimg() {
		return bgimg;
	}

	public void setBgimg(int bgimg) {
		this.bgimg = bgimg;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
}

/*
 * Adds one image path to the inherited TagsBrand fields; its serialVersionUID covers only this
 * subclass's own field.
 */
package com.seldafen.mobileapp.util.dataobject;

/**
 * 推荐品牌：TagsBrand 加上推荐图片路径 imgurl。
 */
public class RecommendedBrands extends TagsBrand {
	private static final long serialVersionUID = 1L;
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}

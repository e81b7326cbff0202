/*
 * Holds one ad as plain fields. AdBannerView reads only advImg from it. serialVersionUID is fixed,
 * so a serialized AdInfo stays readable as long as the field layout stays compatible.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * One banner slide: image, link and title, and the card it opens when tapped.
 */
public class AdInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Used as the fetch URL exactly as stored. A null or empty value leaves that banner page
	 * without an image.
	 */
	private String advImg;
	private String advUrl;
	private String advDesc;
	private String forwordtype;
	private String clickType;
	private int type; // module type the click handler routes by
	/**
	 * Serializing an AdInfo also serializes this object, which fails unless CardDetail is
	 * serializable too.
	 */
	private CardDetail fileobj;

	public String getAdvImg() {
		return advImg;
	}

	public void setAdvImg(String advImg) {
		this.advImg = advImg;
	}

	public String getAdvUrl() {
		return advUrl;
	}

	public void setAdvUrl(String advUrl) {
		this.advUrl = advUrl;
	}

	public String getAdvDesc() {
		return advDesc;
	}

	public void setAdvDesc(String advDesc) {
		this.advDesc = advDesc;
	}

	public String getForwordtype() {
		return forwordtype;
	}

	public void setForwordtype(String forwordtype) {
		this.forwordtype = forwordtype;
	}

	public String getClickType() {
		return clickType;
	}

	public void setClickType(String clickType) {
		this.clickType = clickType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CardDetail getFileobj() {
		return fileobj;
	}

	public void setFileobj(CardDetail fileobj) {
		this.fileobj = fileobj;
	}
}

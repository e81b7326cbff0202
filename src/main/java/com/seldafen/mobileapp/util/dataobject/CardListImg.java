package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * An image of a card (JSON "listimg" items); imgurl is relative to the old image address.
 */
public class CardListImg implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}

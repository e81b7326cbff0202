/*
 * Holds the extra settings of a cart goods tag: an opacity, an image and a url, each as an
 * unparsed String. An opacity read from here must still be converted to a number before it can be
 * applied.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class YHTCartGoodsTagParams implements Serializable {

	private static final long serialVersionUID = 1L;
	private String tag_opacity;
	private String tag_image;
	private String tag_url;

	public String getTag_opacity() {
		return tag_opacity;
	}

	public void setTag_opacity(String tag_opacity) {
		this.tag_opacity = tag_opacity;
	}

	public String getTag_image() {
		return tag_image;
	}

	public void setTag_image(String tag_image) {
		this.tag_image = tag_image;
	}

	public String getTag_url() {
		return tag_url;
	}

	public void setTag_url(String tag_url) {
		this.tag_url = tag_url;
	}
}

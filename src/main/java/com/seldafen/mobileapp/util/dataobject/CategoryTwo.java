/*
 * Holds one second-level category as four Strings. TripleTwoItemAdapter shows its name and appends
 * img to the app's image address, and a null or empty img shows a placeholder instead.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * A second-level category: id, name, image and tag.
 */
public class CategoryTwo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String img;
	private String iftag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIftag() {
		return iftag;
	}

	public void setIftag(String iftag) {
		this.iftag = iftag;
	}
}

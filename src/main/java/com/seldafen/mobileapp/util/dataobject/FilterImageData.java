package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * A photo filter choice: preview drawable, name and whether it is selected.
 */
public class FilterImageData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int img;
	private String name;
	private boolean select;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

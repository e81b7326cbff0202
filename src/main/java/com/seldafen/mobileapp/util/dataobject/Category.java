/*
 * Holds one top category with its second-level list. select does not come from the JSON unless
 * that key is present, so it starts as false on every parsed category.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

/**
 * A top category read by Gson from getSearchCategory, with its second-level categories.
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Null when the JSON has no list. Serializing a Category also serializes each CategoryTwo,
	 * which is Serializable.
	 */
	private List<CategoryTwo> categorytwolist;
	private boolean select;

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

	public List<CategoryTwo> getCategorytwolist() {
		return categorytwolist;
	}

	public void setCategorytwolist(List<CategoryTwo> categorytwolist) {
		this.categorytwolist = categorytwolist;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

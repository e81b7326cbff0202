/*
 * Holds one order-level tag for the cart: a name, a tag name and type, and foreground and
 * background colours. It carries the same naming and colour fields as the goods tag but no params,
 * count or ids, and all values are unparsed Strings.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class YHTCartOrderTag implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String tag_bgcolor;
	private String tag_name;
	private String tag_type;
	private String tag_fgcolor;

	public String getTag_fgcolor() {
		return tag_fgcolor;
	}

	public void setTag_fgcolor(String tag_fgcolor) {
		this.tag_fgcolor = tag_fgcolor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag_bgcolor() {
		return tag_bgcolor;
	}

	public void setTag_bgcolor(String tag_bgcolor) {
		this.tag_bgcolor = tag_bgcolor;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getTag_type() {
		return tag_type;
	}

	public void setTag_type(String tag_type) {
		this.tag_type = tag_type;
	}

}

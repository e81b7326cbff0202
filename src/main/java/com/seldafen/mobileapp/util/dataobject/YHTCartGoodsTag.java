/*
 * Describes a tag shown on cart goods: identifiers, names and an abbreviation, display and mode
 * settings, foreground and background colours, a related count and a nested params object with
 * image, url and opacity. Every value, counts and colours included, is an unparsed String. A
 * colour must be parsed before use, and any parse failure surfaces in the caller.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class YHTCartGoodsTag implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A count held as text; converting it with Integer.parseInt would throw on null or non-numeric
	 * input.
	 */
	private String rel_count;
	private String tag_abbr;
	private String display;
	private String name;
	private String app_id;
	private String tag_id;
	private String tag_filter;
	private String tag_name;
	/**
	 * Null when no params object was set, so readers must check it before calling its getters.
	 */
	private YHTCartGoodsTagParams params;
	private String tag_type;
	private String tag_fgcolor;
	private String tag_mode;
	private String tag_bgcolor;

	public String getTag_fgcolor() {
		return tag_fgcolor;
	}

	public void setTag_fgcolor(String tag_fgcolor) {
		this.tag_fgcolor = tag_fgcolor;
	}

	public String getTag_abbr() {
		return tag_abbr;
	}

	public void setTag_abbr(String tag_abbr) {
		this.tag_abbr = tag_abbr;
	}

	public String getTag_bgcolor() {
		return tag_bgcolor;
	}

	public void setTag_bgcolor(String tag_bgcolor) {
		this.tag_bgcolor = tag_bgcolor;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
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

	public String getTag_filter() {
		return tag_filter;
	}

	public void setTag_filter(String tag_filter) {
		this.tag_filter = tag_filter;
	}

	public String getRel_count() {
		return rel_count;
	}

	public void setRel_count(String rel_count) {
		this.rel_count = rel_count;
	}

	public String getTag_mode() {
		return tag_mode;
	}

	public void setTag_mode(String tag_mode) {
		this.tag_mode = tag_mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public YHTCartGoodsTagParams getParams() {
		return params;
	}

	public void setParams(YHTCartGoodsTagParams params) {
		this.params = params;
	}

}

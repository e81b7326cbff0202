/*
 * Holds one entry of a track list: a time, a title and a content text, plus a selection marker and
 * an integer store value. The time is a String, so callers must handle any ordering of entries by
 * time themselves.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class TrackObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private String trackTime;// 时间
	private String trackTitle;// 标题
	private String trackContent;// 信息
	/**
	 * A String marker rather than a boolean. store is an int and reads 0 until set.
	 */
	private String isSelect;
	private int store;

	public String getTrackTime() {
		return trackTime;
	}

	public void setTrackTime(String trackTime) {
		this.trackTime = trackTime;
	}

	public String getTrackTitle() {
		return trackTitle;
	}

	public void setTrackTitle(String trackTitle) {
		this.trackTitle = trackTitle;
	}

	public String getTrackContent() {
		return trackContent;
	}

	public void setTrackContent(String trackContent) {
		this.trackContent = trackContent;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

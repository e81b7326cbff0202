/*
 * Pairs an image path with a title; both are Strings, null until set, stored as given, with no
 * check that the path exists.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * An image of a folder: its path and title.
 */
public class LocalImageTwoObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String path;
	private String title;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

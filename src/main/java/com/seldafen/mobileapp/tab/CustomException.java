package com.seldafen.mobileapp.tab;

/** Raised when a view is set up without what it needs (e.g. the tab bar without its labels). */
public class CustomException extends Exception {

	private static final long serialVersionUID = 1L;

	public CustomException(String message) {
		super(message);
	}
}

/*
 * Holds one menu entry's id, title and icon, fixed at construction; QuickAction builds the entry's
 * row from the title and icon and passes the id to its listener.
 */
package com.seldafen.mobileapp.util.NewQuickAction3D;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu.
 */
public class ActionItem {

	private final int actionId;
	private final String title;
	private final Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}

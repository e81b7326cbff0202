/*
 * Plain holder for one menu item's background, width and icon resource id, which the setters store
 * in package-visible fields read directly within the package.
 */
package com.seldafen.mobileapp.util.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 菜单项：背景、宽度（px）和图标
 */
public class SwipeMenuItem {

	Drawable mBackground;
	int mWidth;
	int mIcon;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setIcon(int resId) {
		mIcon = resId;
	}
}

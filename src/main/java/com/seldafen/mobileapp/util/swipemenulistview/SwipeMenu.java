/*
 * Collects a swiped row's menu items in the order addMenuItem receives them.
 */
package com.seldafen.mobileapp.util.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行左滑后露出的菜单
 */
public class SwipeMenu {

	final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}
}

/*
 * Callback that fills a SwipeMenu, calling addMenuItem for each item.
 */
package com.seldafen.mobileapp.util.swipemenulistview;

/**
 * 为每一行填充菜单项
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}

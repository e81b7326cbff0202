/*
 * Plain holder for an image's pixel height, width and path.
 */
package com.seldafen.mobileapp.pullToRefreshList;

public class Item {
	public int height;
	public int width;
	public String url;//分页图片的路径
}

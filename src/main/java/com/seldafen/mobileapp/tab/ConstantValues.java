/*
 * Gives the five bottom tabs fixed positions as static int constants, numbered 0 through 4, so
 * code can pick a tab by name instead of a bare number.
 */
package com.seldafen.mobileapp.tab;

public class ConstantValues {
	/**
	 * 首页tab下标
	 */
	public static final int HOME_FRAGMENT_INDEX = 0;
	/**
	 * 分类tab下标
	 */
	public static final int CATEGORY_FRAGMENT_INDEX = 1;
	/**
	 * 收藏tab下标
	 */
	public static final int COLLECT_FRAGMENT_INDEX = 2;
	/**
	 * 消息tab下标
	 */
	public static final int MESSAGE_FRAGMENT_INDEX = 3; 
	/**
	 * 我的信息tab下标
	 */
	public static final int MYINFO_FRAGMENT_INDEX = 4;
	
}

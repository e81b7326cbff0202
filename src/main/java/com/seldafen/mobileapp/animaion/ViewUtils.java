/*
 * Reads the full screen width in pixels from the system display metrics.
 */
package com.seldafen.mobileapp.animaion;

import android.content.res.Resources;

public class ViewUtils
{
	// 屏幕宽度 (像素)
	public static int getScreenWidth()
	{
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}

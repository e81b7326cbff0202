/*
 * Checks whether the device API level is 11 or above.
 */
package com.seldafen.mobileapp.util.gridlist.ui;

import android.os.Build;

/**
 * API 处理类
 */
public class APIUtils {
	/**
	 * Honeycomb系统版本以上
	 */
	public static boolean hasHoneycomb() {
		boolean isHasHoneycomb = true;
		// If SDK cannot be parsed, the result stays true.
		try {
			int sdk = Integer.valueOf(Build.VERSION.SDK).intValue();
			isHasHoneycomb = sdk >= 11;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isHasHoneycomb;
	}
}

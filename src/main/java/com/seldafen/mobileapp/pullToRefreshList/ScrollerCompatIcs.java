/*
 * Wraps Scroller.getCurrVelocity behind an Ice Cream Sandwich target annotation so callers can
 * read fling speed.
 */
package com.seldafen.mobileapp.pullToRefreshList;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs {

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}

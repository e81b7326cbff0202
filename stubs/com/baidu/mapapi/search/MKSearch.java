// Stand-in for the Baidu map SDK (com.baidu.mapapi.search), which can't be had: map searches. The map
// engine (BMapManager) never starts here, its key being refused, so no search runs: init and
// reverseGeocode report failure and the listener hears nothing.
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	public boolean init(BMapManager manager, MKSearchListener listener) {
		return false;
	}

	/** The address at a point; -1: not sent. */
	public int reverseGeocode(GeoPoint point) {
		return -1;
	}
}

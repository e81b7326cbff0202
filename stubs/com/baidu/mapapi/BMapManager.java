// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had: the map engine. Its start is a
// licence check of the app's key, which this stand-in always refuses: init reports the key error
// (permission state 300) to the listener and returns false, and the engine never starts.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private static final int PERMISSION_KEY_ERROR = 300;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_KEY_ERROR);
		}
		return false;
	}
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had: hears of network and key
// (permission) errors of the map engine.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}

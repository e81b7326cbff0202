// Stand-in for the Baidu location SDK (com.baidu.location), which can't be had: the location client.
// There is no location service here: once started it reports no fix, and its listeners hear nothing.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}

	public void stop() {
	}
}

package com.seldafen.mobileapp.util.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.seldafen.mobileapp.util.storage.MyApp;

/**
 * Takes the fixes of the location client and keeps the last one (degrees) in the application,
 * where the address screen reads it for reverse geocoding.
 */
public class MyLocationListenner implements BDLocationListener {

	private final MyApp myapp;

	public MyLocationListenner(MyApp myapp) {
		this.myapp = myapp;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		myapp.setLatitude(location.getLatitude());
		myapp.setLongitude(location.getLongitude());
	}
}

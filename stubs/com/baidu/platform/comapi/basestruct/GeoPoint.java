// Stand-in for the Baidu map SDK (com.baidu.platform.comapi.basestruct), which can't be had: a point
// on the map.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	private final double latitude;
	private final double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.search), which can't be had: the answer of a
// reverse geocoding.
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public MKGeocoderAddressComponent addressComponents;
}

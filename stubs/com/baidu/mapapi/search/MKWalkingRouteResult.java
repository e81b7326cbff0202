// Stand-in for the Baidu map SDK (com.baidu.mapapi.search), which can't be had: the result of a walking route search,
// which the app does not read.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}

// Stand-in for the Baidu location SDK (com.baidu.location), which can't be had: how the client locates.
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	private boolean openGps;
	private String coorType;
	private int priority;
	private int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}

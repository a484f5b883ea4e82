// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * Ignored here, so fixes keep Android's own coordinates, while the SDK converts them to the
	 * chosen type.
	 */
	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}

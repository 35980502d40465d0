// Stand-in for the Baidu location SDK's LocationClientOption: only the options the app sets.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	/** Below 1000 ms the client locates once, as the real SDK does. */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * LocationClient here ignores it; the Baidu SDK converts fixes to this coordinate type.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}

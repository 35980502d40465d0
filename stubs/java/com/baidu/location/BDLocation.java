// Stand-in for the Baidu location SDK's BDLocation: a fix taken from Android's android.location.Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private float radius;
	private float derect;

	public BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
		derect = location.getBearing();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDerect() {
		return derect;
	}
}

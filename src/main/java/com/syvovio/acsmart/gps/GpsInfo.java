/*
 * Plain holder of a user name and float GPS latitude and longitude.
 */
package com.syvovio.acsmart.gps;

public class GpsInfo {
	public float gpslat;
	public float gpslon;
	public String username;
}

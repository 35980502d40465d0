/*
 * Holds one device's serial and whether MyService should turn it on.
 */
package com.syvovio.acsmart.gps;

public class SingleDevInfo {
	public boolean isAuto;
	public String sn;
}

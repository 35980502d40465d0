/*
 * Holds just the user id a device-list request is made for.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

public class DeviceListBase {
	public String userid;
}

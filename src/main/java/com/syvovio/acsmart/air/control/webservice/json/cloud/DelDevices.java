/*
 * Names the air conditioner and user for a device deletion.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

public class DelDevices {
	/**空调id*/
	public String acid ;
	
	/**用户id*/
	public String userid ;
}

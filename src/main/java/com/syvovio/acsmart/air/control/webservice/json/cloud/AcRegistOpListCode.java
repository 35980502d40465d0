/*
 * A user id plus a pre-created, initially empty list of devices to register.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

import java.util.ArrayList;

public class AcRegistOpListCode {
	public String userid ;
	/**当前用户所拥有的空调设备列表*/
	public ArrayList<RequstDevice> acs = new ArrayList<RequstDevice>();
}

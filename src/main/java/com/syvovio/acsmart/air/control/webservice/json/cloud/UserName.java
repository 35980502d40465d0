package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 用户名信息
 * 
 *
 */
public class UserName {
	
	/**设备端的用户名信息*/
	public String username ;
}

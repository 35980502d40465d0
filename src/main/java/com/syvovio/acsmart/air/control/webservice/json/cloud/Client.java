package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 座机JSON信息设备端数据解析格式
 * 
 *
 */
public class Client {
	
	/**设备端的用户名信息*/
	public UserName client ;
}

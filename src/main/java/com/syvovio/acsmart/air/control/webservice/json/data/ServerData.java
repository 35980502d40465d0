package com.syvovio.acsmart.air.control.webservice.json.data;

/**
 * 座机JSON信息服务器端数据解析格式
 * 
 *
 */
public class ServerData implements DataInterface {
	
	/**服务器返回的json设备信息*/
	public Object server ;
}

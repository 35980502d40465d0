package com.syvovio.acsmart.air.control.webservice.json.data;

/**
 * 座机JSON信息客户端设备端数据解析格式
 * 
 *
 */
public class ClientData implements DataInterface {
	
	/**客户端的json设备信息*/
	public Object client ;
}

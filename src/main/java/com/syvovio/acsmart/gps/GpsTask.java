/*
 * Request body whose msgtype starts as gpsorder.
 */
package com.syvovio.acsmart.gps;

/**
 * 用于构建发送给服务端的数据
 *
 */
public class GpsTask {	
	public String msgtype;

	public GpsTask() {
		msgtype = "gpsorder";
	}	
}

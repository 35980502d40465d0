/*
 * Wraps a bare result code and message in a server field created at construction.
 */
package com.syvovio.acsmart.air.control.webservice.json.data;

import com.syvovio.acsmart.air.control.webservice.json.cloud.ServerResponseBaseCode;

/**
 * 服务器返回错误详细信息解析
 * 
 *
 */
public class ServerDataDetail{
	public ServerResponseBaseCode server = new ServerResponseBaseCode() ;
}

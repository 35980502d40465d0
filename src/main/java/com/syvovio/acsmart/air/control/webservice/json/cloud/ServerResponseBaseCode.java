/*
 * Result code and message, both strings, shared by replies that extend it.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 服务器返回结果数据解析基础数据信息
 * 
 *
 */
public class ServerResponseBaseCode {
	public String resultcode;
	public String msg;
}

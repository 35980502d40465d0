/*
 * Adds a pre-built ACBaseInfo to the inherited resultcode and msg.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 空调基础信息和空调型号解析数据
 * 
 *
 */
public class ResponseACBaseInfoCode extends ServerResponseBaseCode{
	public ACBaseInfo baseinfo = new ACBaseInfo();
}

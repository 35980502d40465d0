/*
 * Wraps the base-info reply in a server field created non-null at construction.
 */
package com.syvovio.acsmart.air.control.webservice.json.data;

import com.syvovio.acsmart.air.control.webservice.json.cloud.ResponseACBaseInfoCode;

/**空调基础信息和空调型号解析数据*/
public class ServerACBaseInfoDataDetail{
	public ResponseACBaseInfoCode server = new ResponseACBaseInfoCode() ;
}

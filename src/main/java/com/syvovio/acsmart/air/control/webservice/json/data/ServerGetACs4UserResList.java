/*
 * Wraps the unit-list reply header in a server field built at construction.
 */
package com.syvovio.acsmart.air.control.webservice.json.data;

import com.syvovio.acsmart.air.control.webservice.json.cloud.GetACs4UserResList;

/**
 * 获取空调列表的电话信息
 */
public class ServerGetACs4UserResList {
	public GetACs4UserResList server = new GetACs4UserResList() ;
}

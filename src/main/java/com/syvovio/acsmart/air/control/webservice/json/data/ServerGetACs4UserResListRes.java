package com.syvovio.acsmart.air.control.webservice.json.data;

import com.syvovio.acsmart.air.control.webservice.json.cloud.GetACs4UserResList;

/**
 * 根据用户ID获取当前用户所拥有的空调设备列表接口返回数据
 * 
 *
 */
public class ServerGetACs4UserResListRes {
	/**服务器返回的json设备信息*/
	GetACs4UserResList server = new GetACs4UserResList() ;
}

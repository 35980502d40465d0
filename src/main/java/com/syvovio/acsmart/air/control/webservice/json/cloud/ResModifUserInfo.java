package com.syvovio.acsmart.air.control.webservice.json.cloud;

public class ResModifUserInfo {
	public String userName ;//用户名
	/**
	 * Success is the text "0".
	 */
	public String code ;	//失败解析码   0：成功  否则为失败
	public String id ;		//用户id
	public String msg ;		//失败信息描述
}

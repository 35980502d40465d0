/*
 * Login data base: user name, app id, password and the phone's type, model and identifier.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 登录数据基类
 */
public class UserBase {
	public String userName;
	public String appID;
	public String password;
	public String deviceType;	//设备型号
	public String deviceModel;	//设备模块
	public String deviceCode;	//设备识别码
}

/*
 * Registration reply: result code, user id, message and user name, as strings.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 注册账户服务器反馈模型
 */
public class UserRegisterResponse {
	public String code ;
	public String id ;
	public String msg ;
	public String userName ;
}

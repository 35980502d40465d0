/*
 * Wraps the user reply, with id, name, codes and message, in a pre-built server field.
 */
package com.syvovio.acsmart.air.control.webservice.json.data;

import com.syvovio.acsmart.air.control.webservice.json.cloud.UserBaseServerRespone;

/**
 * 用户登录，用户注册，激活空调账户，用户信息修改返回结果详细信息解析
 * 
 *
 */
public class ServerUserLoginCheckResponseData {
	public UserBaseServerRespone server = new UserBaseServerRespone() ;
}

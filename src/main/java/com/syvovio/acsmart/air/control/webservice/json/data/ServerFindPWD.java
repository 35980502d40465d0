/*
 * Wraps the password-reset reply, with its returned password, in a pre-built server field.
 */
package com.syvovio.acsmart.air.control.webservice.json.data;

import com.syvovio.acsmart.air.control.webservice.json.cloud.AcFindPasswordByQsRes;

/**
 * 重置登录密码服务器返回信息
 * 
 *
 */
public class ServerFindPWD {
	public AcFindPasswordByQsRes server = new AcFindPasswordByQsRes() ;
}

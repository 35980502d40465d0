/*
 * Password-reset reply: inherits resultcode and msg, adds the returned login password.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 服务器重置密码返回信息
 * 
 *
 */
public class AcFindPasswordByQsRes extends ServerResponseBaseCode {
	public String pw ;//登录密码
}

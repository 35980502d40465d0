package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 所有登录实体对象
 *
 */
public class LoginCheckReponse {
	public String id ;			//用户id
	public String name ;		//用户名
	public String addr ;		//用户地址
	public String phoneno ;		//用户手机号码
	/**
	 * Unlike the other replies, a value above zero means success.
	 */
	public String resultcode ;		//失败解析码   大于0：成功  否则为失败
}

package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 所有登录返回数据基类
 *
 */
public class UserBaseServerRespone {
	public String id ;			//用户id
	public String userName ;		//用户名
	public String location ;		//用户地址
	public String phoneNum ;		//用户手机号码
	/**
	 * Two result codes exist; callers must know which one the server fills.
	 */
	public String resultcode ;		//失败解析码   0：成功  否则为失败
	public String code ;		//失败解析码   0：成功  否则为失败
	public String msg ;			//成功或失败描述
}

package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 修改添加用户反馈信息实体对象
 *
 */
public class GetResSetAnswer {
	public String userName ;//用户名
	/**
	 * Success is the text "0"; anything else is a failure.
	 */
	public String code ;	//失败解析码   0：成功  否则为失败
	public String id ;		//用户id
	public String password ;//登录密码
	public String msg ;		//失败信息描述
}

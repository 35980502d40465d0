package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 注册数据基类
 */
public class UserRegCode{
	/**用户名*/
	public String userName;	//用户名
	/**推送消息token*/
	public String appID;	//推送消息token
    /**注册用户密码*/
	public String password;	//注册用户密码
	/**用户昵称*/
	public String nickName;
	/**手机号码*/
	public String phoneNum;
	/**收货地址*/
	public String location;		//收货地址
	/**真实姓名*/
	public String realName;
	/**验证码*/
	public String smsCode;
	/**邮箱地址*/
	public String email;
}

package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 重置空调验证码获取新验证码请求实体对象
 * 
 *
 */
public class ResetACVerifyCode {
	
	/**检查空调sn号码*/
	public String acsn;
	
	/**空调验证码*/
	public String vericode ;
}

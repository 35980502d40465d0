package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 空调注册所需要的空调和验证码信息
 * 
 *
 */
public class RequstDevice {
	
	/**空调sn*/
	public String acsn ;
	
	/**空调验证码*/
	public String vericode ;
}

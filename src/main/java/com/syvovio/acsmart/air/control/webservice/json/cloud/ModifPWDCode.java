package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 用户修改密码的实体对象
 * 
 *
 */
public class ModifPWDCode {

   /**用户id*/
	public String userID ;
	
	/**旧密码*/
	public String oldPswd ;
	
	/**新密码*/
	public String newPswd ;
	
}

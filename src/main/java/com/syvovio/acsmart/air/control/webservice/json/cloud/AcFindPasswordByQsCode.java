package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * Security-question answers and a phone number sent to reset a password.
 */
public class AcFindPasswordByQsCode {
	/**用户id*/
	public String userID;
	
	/**用户名*/
	public String userName;
	
	/**密保问题 1*/
	public String question1;
	
	/**密保答案 1*/
	public String answer1;
	
	/**密保问题 2*/
	public String question2;
	
	/**密保答案 2*/
	public String answer2;
	
	/**密保问题 3*/
	public String question3;
	
	/**密保答案 3*/
	public String answer3;
	
	/**密保手机号码*/
	public String securityPhoneNum;
}

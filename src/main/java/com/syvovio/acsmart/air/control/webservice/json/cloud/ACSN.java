package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 空调sn属性
 * 
 *
 */
public class ACSN {
	/**空调sn*/
	public String sn ;
}

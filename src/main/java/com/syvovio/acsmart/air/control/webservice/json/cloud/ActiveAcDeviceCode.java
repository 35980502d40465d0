/*
 * Activation data for one unit: sn, MAC, device type, software version, SOC type.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

public class ActiveAcDeviceCode {
	
	/**空调sn*/
	public String acsn ;
	
	/**mac地址*/
	public String maccode ;
	
	/**设备类型*/
	public String devicetype ;
	
	/**软件版本*/
	public String swver ;
	
	/**soc类型*/
	public String soctype ;
}

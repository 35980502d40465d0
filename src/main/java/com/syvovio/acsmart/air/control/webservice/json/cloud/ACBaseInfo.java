package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 空调基础信息和空调型号解析数据
 * 
 *
 */
public class ACBaseInfo {
	
	/**空调sn*/
	public String acsn ;
	
	/**空调型号*/
	public String acmodel ;
	
	/**软件版本*/
	public String swver ;
	
	/**SOC版本*/
	public String socver ;
}

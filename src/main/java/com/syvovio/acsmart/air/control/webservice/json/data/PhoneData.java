package com.syvovio.acsmart.air.control.webservice.json.data;

/**
 * 座机JSON信息手机端数据解析格式
 * 
 *
 */
public class PhoneData implements DataInterface {
	
	/**手机中json格式的数据内容*/
	public Object phone ;
}

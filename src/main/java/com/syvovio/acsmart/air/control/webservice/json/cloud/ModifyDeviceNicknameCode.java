package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 修改空调别名请求实体对象
 * 
 *
 */
public class ModifyDeviceNicknameCode {
	
	/**空调编码*/
	public String accode ;
	
	/**空调别名*/
	public String newname ;
}

/*
 * Inherits the unit's sn from ACSN and adds an int picture id.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 删除监控图片请求实体对象
 *
 */
public class DelPic extends ACSN{
	public int id ;//删除图片的id
}

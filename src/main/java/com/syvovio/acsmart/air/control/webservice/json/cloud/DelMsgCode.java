/*
 * Holds only the id of the pushed message to delete.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 删除推送消息请求实体对象
 *
 */
public class DelMsgCode {
	public String id ;//删除消息的id
}

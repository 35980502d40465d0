/*
 * Fault-query error feedback: a unit code and an int count, zero unless set.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 获取故障信息错误反馈
 * 
 *
 */
public class GetAcFaultErrorCode {
	public String accode;
	public int num;
}

/*
 * Wraps the fault-list reply in a field named server, created non-null at construction.
 */
package com.syvovio.acsmart.air.control.webservice.json.data;

import com.syvovio.acsmart.air.control.webservice.json.cloud.GetAcFaultResponeCode;

/**
 * 获取故障信息返回解析UTF-8
 *
 */
public class PhoneGetAcFaultsRes {
	public GetAcFaultResponeCode server = new GetAcFaultResponeCode() ;
}

/*
 * Carries a fault update: the unit's sn plus fault code and description.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 服务器通知故障信息更新
 *
 */
public class AcFaultInfoSubmitCode {
	public String acsn ;//空调sn
	public String faultcode ;//故障码
	public String faultvalue ;//故障描述
}

/*
 * One air-conditioner fault record, every field a string; standby1 to standby3 and taskver have no
 * stated meaning.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

public class AcFault {
	public String id ;
	public String accode ;//空调编号
	public String faultcode ;//故障码
	public String faultvalue ;//故障描述
	public String tasktype ;//故障分类
	public String crdate ;//创建时间
	public String standby1 ;
	public String standby2 ;
	public String standby3 ;
	public String taskver ;
}

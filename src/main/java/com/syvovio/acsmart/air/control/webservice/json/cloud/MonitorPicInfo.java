package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 监控图片信息的实体对象(获取监控图片列表)
 *
 */
public class MonitorPicInfo {
	public int id ;
	public String devsn ;	//设备sn
	public String picname ;	//图片名
	public String crtime ;	//创建时间
	/**
	 * Status is text: "0", "1" or "2" as listed.
	 */
	public String status ;	//0: 没有图片信息，1：添加成功，2：正在采集
	public String thumb ;	//编码后的缩率图
	
}

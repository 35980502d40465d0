/*
 * Picks a DataInterface from the constructor's string: "client", "server" or "phone" yields a
 * fresh empty holder.
 */
package com.syvovio.acsmart.air.control.webservice.json.data;

/**
 * 不同数据格式类型构造工厂类
 * 
 *
 */
public class DataConstruct {

	String statusString;
	/**不同数据格式类型构造工厂类*/
	public DataConstruct(String string){
		statusString = string ;
	}
	
	/**
	 * 创建不同的数据格式的类
	 * @return DataInterface:类别接口
	 */
	public DataInterface constructDataObject(){
		//判断是客户端类型
		if("client".equals(statusString)){
			return new ClientData();
		}
		
		//判断是服务器端数据类型
		if("server".equals(statusString)){
			return new ServerData() ;
		}
		
		//判断是手机端数据类型
		if("phone".equals(statusString)){
			return new PhoneData() ;
		}
		
		// Any other value, null or differently cased, returns null; callers must check.
		return null ;
	}
}

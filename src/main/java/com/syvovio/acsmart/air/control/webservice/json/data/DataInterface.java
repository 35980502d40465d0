package com.syvovio.acsmart.air.control.webservice.json.data;

/**
 * 座机JSON数据接口描述
 * 
 *
 */
public interface DataInterface {
}

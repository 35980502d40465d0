package com.syvovio.acsmart.airfresh;

/**
 * 用于接收服务器端返回的数据
 */
public class SetCityJson {
	
}

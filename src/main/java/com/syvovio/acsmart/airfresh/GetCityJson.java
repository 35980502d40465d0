/*
 * Gson fields of a server reply, holding city, result code and readings.
 */
package com.syvovio.acsmart.airfresh;

/**
 * 用于接收服务器端返回的数据
 */
public class GetCityJson {
	public String city;
	public String msg;
	public String sn;
	public String resultcode;
	public PM25 pm;
}

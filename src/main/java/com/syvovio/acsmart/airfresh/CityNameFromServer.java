/*
 * Gson wrapper for a server reply whose payload sits under server.
 */
package com.syvovio.acsmart.airfresh;

/**
 * 用来存储服务器端返回的数据
 */
public class CityNameFromServer {
	public GetCityJson server;
}

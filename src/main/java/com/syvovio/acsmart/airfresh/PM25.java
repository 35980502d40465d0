/*
 * Gson fields of one city's air-quality record, all kept as strings.
 */
package com.syvovio.acsmart.airfresh;

public class PM25 {
	public String pm25;
	public String resultcode;
	public String province;
	public String updatetime;
	public String aqi;
	public String city;
	public String level;
	public String id;
}

/*
 * Holds one detected target's id, angle, distance, temperature and large-distance value, rounding
 * length and temp to two decimals when they are set.
 */
package com.syvovio.acsmart.air.control.infrared.json;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The fields are public, so assigning them directly skips the setters' rounding; id, angle and
 * largeDiscernDistance are always stored as given.
 */
public class DiscernTargetInfo {
	/**识别到的目标序列号*/
	public int id;
	/**雷达识别到的目标角度*/
	public int angle;
	/**雷达识别到的目标距离**/
	public float length; 
	/**体温传感器测量到的温度**/	
	public float temp;
	public float largeDiscernDistance;
	
	// 固定小数点格式，保证Float.parseFloat能解析
	DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
	
	public float getLength() {
		return length;
	}
	public void setLength(float length) {
		this.length = Float.parseFloat(df.format(length));
	}
	public float getTemp() {
		return temp;
	}
	public void setTemp(float temp) {
		this.temp = Float.parseFloat(df.format(temp));
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAngle() {
		return angle;
	}
	public void setAngle(int angle) {
		this.angle = angle;
	}
	/**
	 * Distance and length share one field, so setDistance and setLength overwrite each other.
	 */
	public float getDistance() {
		return length;
	}
	public void setDistance(float distance) {
		this.length = Float.parseFloat(df.format(distance));
	}
	public float getLargeDiscernDistance() {
		return largeDiscernDistance;
	}
	public void setLargeDiscernDistance(float largeDiscernDistance) {
		this.largeDiscernDistance = largeDiscernDistance;
	}
	
	@Override
	public String toString() {
		return "DiscernTargetInfo [id=" + id + ", angle=" + angle + ", length=" + length + ", temp=" + temp
				+ ", largeDiscernDistance=" + largeDiscernDistance + "]";
	}
	
	
}

package com.syvovio.acsmart.gps;

/**
 * One row of the arrival list shown per device.
 */
public class ArrListInfo {
	public String name;//名称
	public String time;//到家用时
	public int timeLeft;//到家用时中保留的整数字符(0,1,2,3)
	public int position;//指南针指向
	public String acsn;//设备序列号
}

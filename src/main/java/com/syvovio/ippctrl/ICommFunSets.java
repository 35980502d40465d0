package com.syvovio.ippctrl;

/**
 * @class--ICommFunSets
 * @Description--设备通用功能接口
 */
public interface ICommFunSets {
	/**
	 * @FunName--setPowerMode
	 * @param mode--开关机
	 * @Description--设置开关机
	 * @return
	 */
	boolean setPowerMode(int mode);

	/**
	 * @FunName--isFunctionEnable
	 * @param funid--功能号
	 * @param result--期望值
	 * @Description--判断设备功能是否可用
	 * @return
	 */
	boolean isFunctionEnable(long funid, long result);
}

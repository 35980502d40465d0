package com.syvovio.aiip.stack;

/**
 * The class is to store the power data
 */
public class PowerData {
	public int powerAvgW;//平均功率，单位为：瓦
	public int powerW;//瞬时功率，单位为：瓦
	public float powerTotalkWh;//已用电量，单位为：Kwh
}

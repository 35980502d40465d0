/*
 * Base for devices controlled from this host. It holds identity and common state (id, type, model,
 * name, power, ip, online flag) and turns common commands into DeviceCommunicator calls keyed by
 * the device id. Property writes use typed setters: a string for the name under code 2, a U8 for
 * power under code 1. Commands use callDeviceFunc with an ordered parameter list. Every control
 * method dereferences the communicator, so setDeviceCommunicator must run before the first of
 * them, or a NullPointerException results.
 */
package com.syvovio.aiip.stack;

import java.util.ArrayList;
import java.util.List;

public class ControlDevice {
	
	/**
	 * Package-private, so subclasses in this package such as ControlAc read it directly as
	 * this.id. Every control call addresses the device by this value.
	 */
	String id; //id
	/** 设备类型 */
	private short type;  
	private short model;
	private String name;  //名称
	/** 设备通用属性:POWER */
	private byte power;  
	private String ip; //设备当前ip
	/**
	 * Starts false. Only setOnline changes it.
	 */
	private boolean online = false;  //本机上是否在线
	private DeviceCommunicator deviceCommunicator;  //用于本机控制设备
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	/**
	 * 设备通用属性:NAME 
	 * @param name
	 * @return 是否控制成功
	 */
	public boolean controlName(String name){
		return getDeviceCommunicator().setDevicePropertyStringVal(this.id, (short) 2, name);
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	
	public void setType(short type) {
		this.type = type;
	}
	public short getType() {
		return type;
	}
	public void setModel(short model) {
		this.model = model;
	}
	public short getModel() {
		return model;
	}
	
	/**
	 * 设备通用属性:POWER 
	 * @param power
	 * @return 是否控制成功
	 */
	public boolean controlPower(byte power){
		return getDeviceCommunicator().setDevicePropertyU8Val(this.id, (short) 1, power);
	}
	public void setPower(byte power) {
		this.power = power;
	}
	public byte getPower() {
		return power;
	}
	
	/**
	 * 设备查询
	 * @return 是否控制成功
	 */
	public boolean controlAsk(){
		List<Object> paraList = new ArrayList<Object>();
		// Function 1 with no arguments. Only the communicator's boolean comes back, and no field
		// here is refreshed.
		return getDeviceCommunicator().callDeviceFunc(this.id, (short) 1, paraList);
	}
	
	
	public void setOnline(boolean online) {
		this.online = online;
	}
	public boolean isOnline() {
		return online;
	}
	
	/**
	 * 配置路由器
	 * @param ssid
	 * @param pwd
	 * @return 是否控制成功
	 */
	public boolean controlWIFI(String ssid, String pwd) {
		// ssid and then pwd go as function 2, in that order, and the strings are passed unchanged.
		List<Object> paraList = new ArrayList<Object>();
		paraList.add(ssid);
		paraList.add(pwd);
		return getDeviceCommunicator().callDeviceFunc(this.id, (short) 2, paraList);
	}
	
	/**
	 * 恢复AP模式
	 * @return 是否控制成功
	 */
	public boolean controlRestToAP(){
		List<Object> paraList = new ArrayList<Object>();
		return getDeviceCommunicator().callDeviceFunc(this.id, (short) 4, paraList);
	}
	
	/**
	 * 设置设备AP模式wifi密码
	 * @param pwd
	 * @return 是否控制成功
	 */
	public boolean controlSetPasswordOfAP(String pwd){
		List<Object> paraList = new ArrayList<Object>();
		paraList.add(pwd);
		return getDeviceCommunicator().callDeviceFunc(this.id, (short) 5, paraList);
	}
	
	/**
	 * Sends the code as the single argument of function 3.
	 */
	public boolean controlActivateCode(String code) {
		List<Object> paraList = new ArrayList<Object>();
		paraList.add(code);
		return getDeviceCommunicator().callDeviceFunc(this.id, (short) 3, paraList);
	}
	
	
	//设备当前ip
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getIp() {
		return ip;
	}
	
	public void setDeviceCommunicator(DeviceCommunicator deviceCommunicator) {
		this.deviceCommunicator = deviceCommunicator;
	}
	public DeviceCommunicator getDeviceCommunicator() {
		return deviceCommunicator;
	}
	
}

/*
 * Plain holder of one device's identity, network address and state. Every field is set and read
 * only through its accessors.
 */
package com.syvovio.aiip.stack;

/**
 * Base device as the stack tracks it: id, address, TCP port, online flag and the shared
 * properties. The controlling counterpart is ControlDevice.
 */
public class Device {

	private String id; //id
	/** 设备类型 */
	private short type;
	/**
	 * Model number kept beside the type, the same short pair that DeviceDesc carries.
	 */
	private short model;
	private String name;  //名称
	/** 设备通用属性:POWER */
	private byte power;
	private String ip; //设备当前ip
	private int tcpPort; //设备TCP端口
	private boolean online = false;  //本机上是否在线

	/**
	 * Fields start null, zero or false until the setters run.
	 */
	public Device() {
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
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
	public void setPower(byte power) {
		this.power = power;
	}
	public byte getPower() {
		return power;
	}
	public void setOnline(boolean online) {
		this.online = online;
	}
	public boolean isOnline() {
		return online;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getIp() {
		return ip;
	}
	/**
	 * The port is stored as given, and nothing here checks its range.
	 */
	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}
	public int getTcpPort() {
		return tcpPort;
	}
}

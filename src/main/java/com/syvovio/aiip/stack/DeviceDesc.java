/*
 * Holds the type and model pair read from a device description. Both shorts are 0 until set.
 */
package com.syvovio.aiip.stack;

/**
 * Device description from a description reply: device type (5 = air conditioner) and model.
 */
public class DeviceDesc {
	private short type;
	private short model;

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
}

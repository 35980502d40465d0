/*
 * Describes one air conditioner in a user's list; register starts true while the power and network
 * flags start false.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

public class Device {
	public boolean register = true;
	public String acmodel;
	public String acid;
	public String acsn;
	public String acnickname;
	public String devicetype;
	public int acDeviceID;
	public boolean isPowerOnOff = false;
	public boolean isNetWorkOnline = false;
	public String status;	//	运行状态
	public String poitment;//监控地址
	public String getPoitment() {
		return poitment;
	}
	public void setPoitment(String poitment) {
		this.poitment = poitment;
	}
	/**
	 * The Onlinenet accessors read and write acOnlineNet, not isNetWorkOnline; the two flags are
	 * separate and both fields stay public.
	 */
	public boolean isOnlinenet() {
		return acOnlineNet;
	}
	public void setOnlinenet(boolean onlinenet) {
		this.acOnlineNet = onlinenet;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAcnickname() {
		return acnickname;
	}
	public void setAcnickname(String acnickname) {
		this.acnickname = acnickname;
	}
	public boolean acOnlineNet ;
}

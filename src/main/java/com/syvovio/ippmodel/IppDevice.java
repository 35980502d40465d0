/*
 * Holds a device record whose constructor keeps only ip, featureId, devName and devSN and drops
 * every other argument. mDeviceID and mProtocolType stay 0 until the creator sets them, as
 * IppCoreService does right after building each device.
 */
package com.syvovio.ippmodel;

/**
 * A device known to the IPP core: who controls it, what it is, and how it is reached. mDeviceID is
 * the core's handle for the device, used in every IppCoreJni call; mProtocolType says whether it
 * is reached on the LAN (IppConstractData.IPP_LAN) or through the platform.
 */
public class IppDevice {

	public int mProtocolType;
	public int mDeviceID;
	public long mFunctionID;

	public String mIP;
	public String mDevName;
	public String mDevSN;

	public IppDevice(String ip, String userName, int userId, int ctrlFlag,
			int appId, long featureId, String mark, String svrTimeStamp,
			String devName, String devNickName, int devThirdType, int devType,
			String devHwVer, String devSwVer, String devSN, String defIcon) {
		mIP = ip;
		mFunctionID = featureId;
		mDevName = devName;
		mDevSN = devSN;
	}

	/** The device's unique id: its serial number. */
	public String getUUID() {
		// Two records with the same serial therefore share a UUID.
		return mDevSN;
	}

	@Override
	public String toString() {
		// Lists the id, protocol, IP, name and serial on one line, each item preceded by a space.
		StringBuffer buff = new StringBuffer();
		buff.append(" mDeviceID = ").append(mDeviceID);
		buff.append(" mProtocolType = ").append(mProtocolType);
		buff.append(" mIP = ").append(mIP);
		buff.append(" mDevName = ").append(mDevName);
		buff.append(" mDevSN = ").append(mDevSN);
		return buff.toString();
	}
}

/*
 * Holds the payment key and device identifiers that CHInit checks and then sends to the bound
 * service. All four fields start out null. CHInit treats deviceType, deviceModel and deviceCode as
 * required, and compares deviceType with "2" to decide whether the companion app must be
 * installed. Fields are written to and read from the Parcel in one fixed order: payKey,
 * deviceCode, deviceModel, deviceType. Changing that order on one side only would assign the
 * values to the wrong fields.
 */
package com.syvovio.chuser.init;

import android.os.Parcel;
import android.os.Parcelable;

public class CHConfig implements Parcelable {
	private String payKey = null;// 支付号
	private String deviceCode = null;// 设备cpu号
	private String deviceModel = null;// 设备刷机号
	private String deviceType = null;// 设备类型 2:智能电视

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getPayKey() {
		return payKey;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceType() {
		return deviceType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(payKey);
		dest.writeString(deviceCode);
		dest.writeString(deviceModel);
		dest.writeString(deviceType);
	}

	public static final Parcelable.Creator<CHConfig> CREATOR = new Creator<CHConfig>() {
		@Override
		public CHConfig[] newArray(int size) {
			return new CHConfig[size];
		}

		@Override
		public CHConfig createFromParcel(Parcel source) {
			// Rebuilt through the setters, so a field written as null reads back as null.
			CHConfig cConfig = new CHConfig();
			cConfig.setPayKey(source.readString());
			cConfig.setDeviceCode(source.readString());
			cConfig.setDeviceModel(source.readString());
			cConfig.setDeviceType(source.readString());
			return cConfig;
		}
	};
}

/*
 * Carries a NetBaseData code and message across processes: writeToParcel writes the two strings,
 * and CREATOR reads them back in the same order into a new object.
 */
package com.syvovio.chuser.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.chuser.common.NetBaseData;

/**
 * Result of an account call that carries only the code and the message.
 */
public class UserData extends NetBaseData implements Parcelable {

	public UserData() {
	}

	public UserData(String code, String msg) {
		super(code, msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.code);
		parcel.writeString(this.msg);
	}

	public static final Creator<UserData> CREATOR = new Creator<UserData>() {
		@Override
		public UserData createFromParcel(Parcel source) {
			// The object is rebuilt through the empty constructor and the setters. The reads must
			// stay code then msg to match writeToParcel.
			UserData userData = new UserData();
			userData.setCode(source.readString());
			userData.setMsg(source.readString());
			return userData;
		}

		@Override
		public UserData[] newArray(int size) {
			return new UserData[size];
		}
	};
}

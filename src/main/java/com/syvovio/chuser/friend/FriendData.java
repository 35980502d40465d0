/*
 * Parcelable reply carrying only the base code and msg, so it can pass through OnFriendStatus
 * binder callbacks.
 */
package com.syvovio.chuser.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.chuser.common.NetBaseData;

/**
 * Result of a friend request, agreement, refusal or deletion: code and message only.
 */
public class FriendData extends NetBaseData implements Parcelable {

	public FriendData() {
	}

	public FriendData(String code, String msg) {
		super(code, msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Written as code, then msg. createFromParcel reads them back in that order.
		parcel.writeString(this.code);
		parcel.writeString(this.msg);
	}

	public static final Creator<FriendData> CREATOR = new Creator<FriendData>() {
		@Override
		public FriendData createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString becomes code.
			return new FriendData(source.readString(), source.readString());
		}

		@Override
		public FriendData[] newArray(int size) {
			return new FriendData[size];
		}
	};
}

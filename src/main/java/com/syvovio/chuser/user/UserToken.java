/*
 * Carries a user name and a password between processes: writeToParcel writes the name then the
 * password, and CREATOR reads them back into a new UserToken.
 */
package com.syvovio.chuser.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account the account center keeps for this device: user name and password used to log in
 * again when a token has expired.
 */
public class UserToken implements Parcelable {
	private String userName;
	private String password;

	public UserToken() {
	}

	public UserToken(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(userName);
		parcel.writeString(password);
	}

	public static final Creator<UserToken> CREATOR = new Creator<UserToken>() {
		@Override
		public UserToken createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString becomes userName and
			// the second becomes password, matching the write order. Swapping the constructor's
			// parameters would swap the values.
			return new UserToken(source.readString(), source.readString());
		}

		@Override
		public UserToken[] newArray(int size) {
			return new UserToken[size];
		}
	};
}

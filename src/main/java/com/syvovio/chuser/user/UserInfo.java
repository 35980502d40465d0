/*
 * Holds twenty-one string fields of a user's profile and moves them across processes as a
 * Parcelable. writeToParcel writes every field as a string in declaration order. CREATOR reads
 * them back in that same order and assigns the private fields directly, so a profile comes out
 * with exactly the values put in, null fields included. Only a few fields have getters; the rest
 * can be set here but not read back.
 */
package com.syvovio.chuser.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's profile as the account center keeps it.
 */
public class UserInfo implements Parcelable {
	private String userName;
	private String nickName;
	private String realName;
	private String birthday;
	private String location;
	private String sex;
	private String bloodType;
	private String email;
	private String qq;
	private String msn;
	private String wechat;
	private String weibo;
	private String university;
	private String major;
	private String sign;
	private String chineseZodiac;
	private String phoneNum;
	private String personalInfo;
	private String iconURL;
	private String userId;
	/**
	 * Parcelled like the rest, but no getter reads it here.
	 */
	private String thirdID;

	/**
	 * Every field starts null and is filled through the setters or by CREATOR.
	 */
	public UserInfo() {
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealName() {
		return realName;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Setter names differ in case from their fields (setQQ, setMSN, setWeiBo), so search by field
	 * name when tracing where a value is set.
	 */
	public void setQQ(String qq) {
		this.qq = qq;
	}

	public void setMSN(String msn) {
		this.msn = msn;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public void setWeiBo(String weibo) {
		this.weibo = weibo;
	}

	public void setUniversity(String university) {
		this.university = university;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setChineseZodiac(String chineseZodiac) {
		this.chineseZodiac = chineseZodiac;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPersonalInfo(String personalInfo) {
		this.personalInfo = personalInfo;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setThirdID(String thirdID) {
		this.thirdID = thirdID;
	}

	@Override
	public int describeContents() {
		// Zero, because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The parcel carries no field names and no count, only twenty-one strings in this fixed
		// order. A field added, dropped or moved here must change at the same place in
		// createFromParcel, or every later field reads the wrong value. For example, dropping
		// nickName here would put realName into nickName on the other side.
		parcel.writeString(userName);
		parcel.writeString(nickName);
		parcel.writeString(realName);
		parcel.writeString(birthday);
		parcel.writeString(location);
		parcel.writeString(sex);
		parcel.writeString(bloodType);
		parcel.writeString(email);
		parcel.writeString(qq);
		parcel.writeString(msn);
		parcel.writeString(wechat);
		parcel.writeString(weibo);
		parcel.writeString(university);
		parcel.writeString(major);
		parcel.writeString(sign);
		parcel.writeString(chineseZodiac);
		parcel.writeString(phoneNum);
		parcel.writeString(personalInfo);
		parcel.writeString(iconURL);
		parcel.writeString(userId);
		parcel.writeString(thirdID);
	}

	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel source) {
			// Fields are assigned directly rather than through setters, which the Creator may do
			// because it is nested inside UserInfo. Each readString consumes the next string
			// written above.
			UserInfo userInfo = new UserInfo();
			userInfo.userName = source.readString();
			userInfo.nickName = source.readString();
			userInfo.realName = source.readString();
			userInfo.birthday = source.readString();
			userInfo.location = source.readString();
			userInfo.sex = source.readString();
			userInfo.bloodType = source.readString();
			userInfo.email = source.readString();
			userInfo.qq = source.readString();
			userInfo.msn = source.readString();
			userInfo.wechat = source.readString();
			userInfo.weibo = source.readString();
			userInfo.university = source.readString();
			userInfo.major = source.readString();
			userInfo.sign = source.readString();
			userInfo.chineseZodiac = source.readString();
			userInfo.phoneNum = source.readString();
			userInfo.personalInfo = source.readString();
			userInfo.iconURL = source.readString();
			userInfo.userId = source.readString();
			userInfo.thirdID = source.readString();
			return userInfo;
		}

		@Override
		public UserInfo[] newArray(int size) {
			// Sized for Parcel's typed-array reads; its slots start null.
			return new UserInfo[size];
		}
	};
}

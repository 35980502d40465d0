/*
 * Holds one friend request: sender and receiver user name, nickname and image URL, the request
 * text, a deal time string and an int deal result. It has only the implicit no-argument
 * constructor, so CREATOR builds an empty instance and fills it through the setters. Fields travel
 * through a Parcel in declaration order, eight strings then one int, and writeToParcel and
 * createFromParcel have to keep that order in step.
 */
package com.syvovio.chuser.friend;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class FriendReq implements Parcelable
{

	private String fromUserName;
	private String fromNickName;
	private String fromImageURL;
	private String toUserName;
	private String toNickName;
	private String toImageURL;
	private String reqContent;
	private String dealTime;
	/**
	 * Holds 0 until setDealResult is called; it is the only non-string field.
	 */
	private int dealresult;
	
	public void setFromUserName(String fromUserName)
	{
		this.fromUserName = fromUserName;
	}
	
	public String getFromUserName()
	{
		return fromUserName;
	}
	
	public void setFromNickName(String fromNickName)
	{
		this.fromNickName = fromNickName;
	}
	
	public String getFromNickName()
	{
		return fromNickName;
	}
	
	public void setFromImageURL(String fromImageURL)
	{
		this.fromImageURL = fromImageURL;
	}
	
	public String getFromImageURL()
	{
		return fromImageURL;
	}
	
	public void setToUserName(String toUserName)
	{
		this.toUserName = toUserName;
	}
	
	public String getToUserName()
	{
		return toUserName;
	}
	
	
	public void setToNickName(String toNickName)
	{
		this.toNickName = toNickName;
	}
	
	public String getToNickName()
	{
		return toNickName;
	}
	
	public void setToImageURL(String toImageURL)
	{
		this.toImageURL = toImageURL;
	}
	
	/**
	 * Returns toImageURL even though the name carries no to prefix, unlike the other receiver
	 * getters.
	 */
	public String getImageURL()
	{
		return toImageURL;
	}
	
	public void setReqContent(String reqContent)
	{
		this.reqContent = reqContent;
	}
	
	public String  getReqContent()
	{
		return reqContent;
	}
	
	public void setDealTime( String  dealTime)
	{
		this.dealTime = dealTime;
	}
	
	public String  getDealTime()
	{
		return  dealTime;
	}
	
	public void setDealResult( int  result)
	{
		this.dealresult = result;
	}
	
	public int  getDealResult()
	{
		return  dealresult;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(fromUserName);
		dest.writeString(fromNickName);
		dest.writeString(fromImageURL);
		dest.writeString(toUserName);
		dest.writeString(toNickName);
		dest.writeString(toImageURL);
		dest.writeString(reqContent);
		dest.writeString(dealTime);
		// Written last as an int, so the reader has to call readInt after the eight readString
		// calls.
		dest.writeInt(dealresult);
	}
	
	public static final Parcelable.Creator<FriendReq> CREATOR = new Creator<FriendReq>() {
		
		@Override
		public FriendReq[] newArray(int size) {
			return new FriendReq[size];
		}
		
		@Override 
		public FriendReq createFromParcel(Parcel source)
		{
			// Logs under the tag FriendReqData on every instance rebuilt from a Parcel.
			Log.v("FriendReqData", "creator");
			FriendReq friendReq = new FriendReq();

			friendReq.setFromUserName(source.readString());
			friendReq.setFromNickName(source.readString());
			friendReq.setFromImageURL(source.readString());
			friendReq.setToUserName(source.readString());
			friendReq.setToNickName(source.readString());
			friendReq.setToImageURL(source.readString());
			friendReq.setReqContent(source.readString());
			friendReq.setDealTime(source.readString());
			friendReq.setDealResult(source.readInt());
			
			return friendReq;
		}
	};

}

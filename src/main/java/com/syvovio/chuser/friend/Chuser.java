/*
 * Holds one user record of seven strings (nickname, image URL, name, remark, apps, user ID and
 * third ID) and moves it through a Parcel. The seven-argument constructor and the setters fill the
 * same fields. writeToParcel writes them in declaration order and CREATOR reads them back in that
 * order through the setters, so a new field has to go at the same position in both. The JSON
 * parsers in this package build instances through the empty constructor and setters.
 */
package com.syvovio.chuser.friend;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class Chuser implements Parcelable {

	private String friendNickname;
	private String friendImageURL;
	private String friendName;
	private String friendRemark;
	private String friendApps;
	/**
	 * Exposed through setFriendID and getFriendID rather than accessors named after the field.
	 */
	private String userID;
	/**
	 * Read back through getThird.
	 */
	private String thirdID;
	
	public Chuser()
	{
	}
	
	/**
	 * Arguments follow the field order: nickname, image URL, name, remark, apps, user ID, then
	 * third ID.
	 */
	public Chuser(String friendNickname, String imageurl, String friendname, String friendremark, String friendapps, String id,String  mthirdID)
	{
		this.friendNickname = friendNickname;
		this.friendImageURL = imageurl;
		this.friendName = friendname;
		this.friendRemark = friendremark;
		this.friendApps = friendapps;
		this.userID = id;
		this.thirdID = mthirdID;
	}

	public  void  setFriendNickName(String  friendNickname){
		this.friendNickname = friendNickname;
	}
	
	public String  getFriendNickName(){
		return friendNickname;
	}
	
	public  void  setFriendImageURL(String  imageurl){
		this.friendImageURL = imageurl;
	}
	
	public String  getFriendImageURL(){
		return friendImageURL;
	}
	
	public  void  setFriendName(String  friendname){
		this.friendName = friendname;
	}
	
	public String  getFriendName(){
		return friendName;
	}

	public void setFriendRemark(String friendremark){
		this.friendRemark = friendremark;
	}
	
	public String getFriendRemark(){
		return friendRemark;
	}
	
	public void setFriendApps(String  friendapps)
	{
		this.friendApps = friendapps;
	}
	
	public String getFriendApps()
	{
		return friendApps;
	}
	
	public void setFriendID(String ID){
		this.userID = ID;
	}
	
	public String getFriendID(){
		return userID;
	}
	
	public void setThirdID(String  mthirdID){
		this.thirdID = mthirdID;
	}
	
	public String getThird(){
		return thirdID;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(friendNickname);
		dest.writeString(friendImageURL);
		dest.writeString(friendName);
		dest.writeString(friendRemark);
		dest.writeString(friendApps);
		dest.writeString(userID);
		dest.writeString(thirdID);
	}
	
	public static final Parcelable.Creator<Chuser> CREATOR = new Creator<Chuser>() {
		
		@Override
		public Chuser[] newArray(int size) {
			return new Chuser[size];
		}
		
		@Override 
		public Chuser createFromParcel(Parcel source)
		{
			// Logs under the tag FriendReqData on every instance rebuilt from a Parcel.
			Log.v("FriendReqData", "creator");
			// All fields stay null until the setters below run.
			Chuser chuser = new Chuser();
			
			chuser.setFriendNickName(source.readString());
			chuser.setFriendImageURL(source.readString());
			chuser.setFriendName(source.readString());
			chuser.setFriendRemark(source.readString());
			chuser.setFriendApps(source.readString());
			chuser.setFriendID(source.readString());
			chuser.setThirdID(source.readString());
			return chuser;
		}
	};

}

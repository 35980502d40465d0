/*
 * Carries one app's name and icon string through a Parcel. writeToParcel writes appName then
 * appIcon, and CREATOR reads them back in that same order through the setters, so both sides have
 * to change together.
 */
package com.syvovio.chuser.friend;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * appinfo信息
 */
public class AppInfo implements Parcelable
{
	public String appName;
	public String appIcon;
	
	public AppInfo()
	{
	}
	
	public AppInfo(String appname, String appicon)
	{
		appName = appname;
		appIcon = appicon;
	}
	public String getAppname()
	{
		return appName;
	}
	
	public void setAppname(String name)
	{
		appName = name;
	}
	
	public String getAppIcon()
	{
		return appIcon;
	}
	
	public void setAppIcon(String icon)
	{
		appIcon = icon;
	}	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(appName);
		dest.writeString(appIcon);
	}
	
	public static final Parcelable.Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
		
		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
		
		@Override 
		public AppInfo createFromParcel(Parcel source)
		{
			// Logs a verbose line under the tag FriendReqData for every instance rebuilt, so
			// unparceling a list of n entries logs n lines.
			Log.v("FriendReqData", "creator");
			AppInfo aInfo = new AppInfo();

			aInfo.setAppname(source.readString());
			aInfo.setAppIcon(source.readString());
			return aInfo;
		}
	};

}

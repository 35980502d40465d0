/*
 * Turns a JSON reply into a paged list of AppInfo entries and moves it through a Parcel. The
 * string constructor stores code and msg and, only when the code contains "000", calls
 * ResolveAppInfoJson, which reads paging fields from the "responsepage" object and the entries
 * from the top-level "applist" array. Parse failures are printed and swallowed, so the caller gets
 * whatever fields were set before the failure.
 */
package com.syvovio.chuser.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.chuser.common.NetBaseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoData  extends NetBaseData implements Parcelable
{
	public ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
	
	private int totalRecords = 0;
	private String orderattr;
	private String ordertype;

	public AppInfoData(){

	}
	
	public AppInfoData(String info)
	{
		try{
			JSONObject jObject = new JSONObject(info);
			String status = jObject.getString("code");
			
			this.setCode(status);
			this.setMsg(jObject.getString("msg"));
			// A match is by substring: "0000" and "9000" both pass, while "1003" skips parsing and
			// leaves the list empty.
			if (status.contains("000")){
				ResolveAppInfoJson(jObject);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	private void ResolveAppInfoJson(JSONObject jObject) 
	{
		// Clearing keeps the same list object rather than allocating a new one; a new list is made
		// only if the field was set to null.
		if (appInfos != null)
		{
			appInfos.clear();
		}else{
			appInfos = new ArrayList<AppInfo>();
		}

		String resfriendname = null, resfriendIconURL = null;
		try {
			JSONObject jsonObject = jObject.getJSONObject("responsepage");

				// All three paging keys are required; if any is missing the JSONException skips
				// the applist loop entirely, leaving the list empty.
				totalRecords = jsonObject.getInt("totalRecords");
				orderattr = jsonObject.getString("orderattr");
				ordertype = jsonObject.getString("ordertype");

				// The array is read from the outer reply object, not from "responsepage".
				JSONArray jArray = jObject.getJSONArray("applist");
				
				for (int i = 0; i < jArray.length(); i++) 
				{	
					try {
						// A missing appName, or an element that is not an object, makes the lookup
						// throw and the catch stores an empty string, so a value never carries
						// over from the previous entry.
						String  verify = jArray.getJSONObject(i).getString("appName");
						if (null != verify)
						{
							resfriendname = jArray.getJSONObject(i).getString("appName");
						}
					} catch (Exception a) {
						resfriendname = "";
					}
					
					try {
						String verify = jArray.getJSONObject(i).getString("iconURL");
						if (null != verify)
						{
							resfriendIconURL = jArray.getJSONObject(i).getString("iconURL");
						}
					} catch (Exception a) {
						resfriendIconURL = "";
					}
				
					AppInfo user = new AppInfo(resfriendname, resfriendIconURL);
					appInfos.add(user);
				}	
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public AppInfoData(String code, String msg) {
		super(code, msg);
	}
	
	public ArrayList<AppInfo> getAppName()
	{
		return appInfos;
	}

	/**
	 * The old list is emptied before the reference is swapped, so a list earlier returned by
	 * getAppName becomes empty.
	 */
	public void setAppName(ArrayList<AppInfo> app)
	{
		if (appInfos != null)
		{
			appInfos.clear();
		}
		this.appInfos = app;
	}
	
	public int getTotalRecords()
	{
		return totalRecords;
	}
	
	public void setTotalRecods(int total)
	{
		this.totalRecords = total;
	}
	
	public String getOrderAttr()
	{
		return orderattr;
	}
	
	public void setOrderAttr(String attr)
	{
		this.orderattr = attr;
	}
	
	public String getOrderType()
	{
		return ordertype;
	}
	
	public void setOrderType(String type)
	{
		this.ordertype = type;
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1)
	{
		// Order is code, msg, list, totalRecords, orderattr, ordertype; CREATOR reads in exactly
		// this order.
		dest.writeString(code);
		dest.writeString(msg);
		dest.writeList(appInfos);
		dest.writeInt(totalRecords);
		dest.writeString(orderattr);
		dest.writeString(ordertype);
	}

	public static final Parcelable.Creator<AppInfoData> CREATOR = new Creator<AppInfoData>() {
		
		@Override
		public AppInfoData[] newArray(int size) {
			return new AppInfoData[size];
			}
		
		@Override 
		public AppInfoData createFromParcel(Parcel source)
		{
			AppInfoData appInfoData = new AppInfoData();
			appInfoData.setCode(source.readString());
			appInfoData.setMsg(source.readString());
			// AppInfo's class loader lets the Parcel find AppInfo.CREATOR for each list element.
			appInfoData.setAppName(source.readArrayList(AppInfo.class.getClassLoader()));
			appInfoData.setTotalRecods(source.readInt());
			appInfoData.setOrderAttr(source.readString());
			appInfoData.setOrderType(source.readString());
			return appInfoData;
		}
	};
}

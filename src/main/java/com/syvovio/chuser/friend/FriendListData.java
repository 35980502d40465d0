/*
 * Parses a paged friend list from a JSON reply into Chuser objects and moves it through a Parcel.
 * The string constructor stores code and msg and, when the code contains "000", ResolveFriendsJson
 * reads totalRecords, orderattr, ordertype and isAll from the "page" object, then builds one
 * Chuser per element of the top-level "friendList" array. Each entry's five fields are read
 * independently, and a missing or unreadable one becomes an empty string. Exceptions are printed
 * and swallowed, never passed to the caller.
 */
package com.syvovio.chuser.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.chuser.common.NetBaseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListData extends NetBaseData implements Parcelable {

	private ArrayList<Chuser> chusers = new ArrayList<Chuser>();

	private int totalRecords = 0;
	private String orderattr;
	private String ordertype;
	/**
	 * Stays false unless a successful reply's "page" object supplies it.
	 */
	private boolean isAll = false;

	public FriendListData() {

	}
	
	public FriendListData(String info) {
		try {
			JSONObject jObject = new JSONObject(info);
			String status = jObject.getString("code");
			this.setCode(status);
			this.setMsg(jObject.getString("msg"));

			// Substring test: "0000" parses, "1012" does not, and then the list stays empty and
			// the paging fields keep their defaults.
			if (status.contains("000")) {
				ResolveFriendsJson(jObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void ResolveFriendsJson(JSONObject jObject) {
		// Emptying the existing list keeps its identity; a list is allocated only if the field was
		// null.
		if (chusers != null) {
			chusers.clear();
		} else {
			chusers = new ArrayList<Chuser>();
		}

		String resfriendname = null, resApps = null;
		String resRemark = null, resFriendIconURL = null, resNickName = null;

		try {
			// Every "page" key is required; if one is missing, getInt, getString or getBoolean
			// throws and the friendList loop never runs.
			JSONObject jsonObject = jObject.getJSONObject("page");

			totalRecords = jsonObject.getInt("totalRecords");
			orderattr = jsonObject.getString("orderattr");
			ordertype = jsonObject.getString("ordertype");
			isAll = jsonObject.getBoolean("isAll");

			JSONArray jArray = jObject.getJSONArray("friendList");

			for (int i = 0; i < jArray.length(); i++) {
				// Only apps, name, remark, image URL and nickname are set; the ID fields of each
				// Chuser stay null.
				Chuser chuser = new Chuser();
				try {
					// A missing key, or an element that is not an object, throws inside this try
					// and the catch stores an empty string, so no value leaks from the previous
					// entry.
					String verify = jArray.getJSONObject(i).getString("appName");
					if (null != verify) {
						resApps = jArray.getJSONObject(i).getString("appName");
					}
				} catch (Exception a) {
					resApps = "";
				}
				chuser.setFriendApps(resApps);
				
				try {
					String verify = jArray.getJSONObject(i).getString("userName");
					if (null != verify) {
						resfriendname = jArray.getJSONObject(i)
								.getString("userName");
					}
				} catch (Exception a) {
					resfriendname = "";
				}
				chuser.setFriendName(resfriendname);

				try {
					String verify = jArray.getJSONObject(i).getString("remark");
					if (null != verify) {
						resRemark = jArray.getJSONObject(i)
								.getString("remark");
					}
				} catch (Exception a) {
					resRemark = "";
				}
				chuser.setFriendRemark(resRemark);

				try {
					String verify = jArray.getJSONObject(i).getString("friendiconURL");
					if (null != verify) {
						resFriendIconURL = jArray.getJSONObject(i).getString(
								"friendiconURL");
					}
				} catch (Exception a) {
					resFriendIconURL = "";
				}
				chuser.setFriendImageURL(resFriendIconURL);
				
				try {
					String verify = jArray.getJSONObject(i).getString("nickName");
					if (null != verify) {
						resNickName = jArray.getJSONObject(i).getString(
								"nickName");
					}
				} catch (Exception a) {
					resNickName = "";
				}
				chuser.setFriendNickName(resNickName);
				
				// Every field read is guarded, so each array element yields exactly one Chuser:
				// three elements give three entries, and a non-object element gives one with all
				// five fields empty.
				chusers.add(chuser);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public FriendListData(String code, String msg) {
		super(code, msg);
	}

	public ArrayList<Chuser> getUserFriendList() {
		return chusers;
	}

	/**
	 * The current list is emptied before the reference is replaced, so a list earlier returned by
	 * getUserFriendList becomes empty.
	 */
	public void setUserFriendList(ArrayList<Chuser> users) {
		if (chusers != null) {
			chusers.clear();
		} else {
			chusers = new ArrayList<Chuser>();
		}
		this.chusers = users;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int total) {
		this.totalRecords = total;
	}

	public String getOrderAttr() {
		return orderattr;
	}

	public void setOrderAttr(String attr) {
		this.orderattr = attr;
	}

	public String getOrderType() {
		return ordertype;
	}

	public void setOrderType(String type) {
		this.ordertype = type;
	}
	
	 
	public boolean getIsAll()
	{
		return isAll;
	}
	
	public void setIsAll(boolean flag)
	{
		this.isAll = flag;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is code, msg, totalRecords, orderattr, ordertype, then the list; CREATOR reads
		// back in that order.
		dest.writeString(code);
		dest.writeString(msg);
		dest.writeInt(totalRecords);
		dest.writeString(orderattr);
		dest.writeString(ordertype);	
		dest.writeList(chusers);
	}

	public static final Parcelable.Creator<FriendListData> CREATOR = new Creator<FriendListData>() {

		@Override
		public FriendListData[] newArray(int size) {
			return new FriendListData[size];
		}

		@Override
		public FriendListData createFromParcel(Parcel source) {
			FriendListData friendListData = new FriendListData();
			
			friendListData.setCode(source.readString());
			friendListData.setMsg(source.readString());
			friendListData.setTotalRecords(source.readInt());
			friendListData.setOrderAttr(source.readString());
			friendListData.setOrderType(source.readString());
			// The list is read last, matching writeList being the last write.
			friendListData.setUserFriendList(source.readArrayList(FriendListData.class.getClassLoader()));
			
			return friendListData;
		}
	};
}

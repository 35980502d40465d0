/*
 * Parses a list of recommended users from a JSON reply into Chuser objects and moves it through a
 * Parcel. The string constructor stores code and msg and, when the code contains "000",
 * ResolveUsersJson builds one Chuser per element of the top-level "userList" array from userName,
 * nickName and iconURL. No paging data is read. Exceptions are printed and swallowed, so a failed
 * parse yields an object with an empty or partial list.
 */
package com.syvovio.chuser.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.chuser.common.NetBaseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRecommData extends NetBaseData implements Parcelable {

	private ArrayList<Chuser> chusers = new ArrayList<Chuser>();

	public FriendRecommData() {

	}
	
	public FriendRecommData(String info) {
		try {
			JSONObject jObject = new JSONObject(info);
			String status = jObject.getString("code");
			this.setCode(status);
			this.setMsg(jObject.getString("msg"));

			if (status.contains("000")) {
				ResolveUsersJson(jObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void ResolveUsersJson(JSONObject jObject) {
		// The existing list is emptied in place; a new one is allocated only if the field was
		// null.
		if (chusers != null) {
			chusers.clear();
		} else {
			chusers = new ArrayList<Chuser>();
		}

		String resUserName = null, resNickName = null;
		String resIconURL = null;

		try {
			// Without a "userList" array this throws and the list stays empty.
			JSONArray jArray = jObject.getJSONArray("userList");

			for (int i = 0; i < jArray.length(); i++) {
				Chuser chuser = new Chuser();
				try {
					// A missing key, or an element that is not an object, ends in the catch with
					// an empty string, so no value carries over from the previous element.
					String verify = jArray.getJSONObject(i).getString("userName");
					if (null != verify) {
						resUserName = jArray.getJSONObject(i).getString(
								"userName");
					}
				} catch (Exception a) {
					resUserName = "";
				}
				chuser.setFriendName(resUserName);

				try {
					String verify = jArray.getJSONObject(i).getString("nickName");
					if (null != verify) {
						resNickName = jArray.getJSONObject(i).getString(
								"nickName");
					}
				} catch (Exception a) {
					resNickName = "";
				}
				// The nickname is stored in the Chuser remark slot, so readers get it from
				// getFriendRemark while getFriendNickName stays null.
				chuser.setFriendRemark(resNickName);

				try {
					String verify = jArray.getJSONObject(i).getString("iconURL");
					if (null != verify) {
						resIconURL = jArray.getJSONObject(i).getString(
								"iconURL");
					}
				} catch (Exception a) {
					resIconURL = "";
				}
				chuser.setFriendImageURL(resIconURL);

				chusers.add(chuser);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public FriendRecommData(String code, String msg) {
		super(code, msg);
	}

	public ArrayList<Chuser> getUserList() {
		return chusers;
	}

	/**
	 * Empties the current list before swapping the reference, so a list earlier returned by
	 * getUserList becomes empty.
	 */
	public void setUserList(ArrayList<Chuser> users) {
		if (chusers != null) {
			chusers.clear();
		} else {
			chusers = new ArrayList<Chuser>();
		}
		this.chusers = users;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Order is code, msg, list; CREATOR reads the same three in the same order.
		dest.writeString(code);
		dest.writeString(msg);
		dest.writeList(chusers);
	}

	public static final Parcelable.Creator<FriendRecommData> CREATOR = new Creator<FriendRecommData>() {

		@Override
		public FriendRecommData[] newArray(int size) {
			return new FriendRecommData[size];
		}

		@Override
		public FriendRecommData createFromParcel(Parcel source) {
			FriendRecommData friendRecommData = new FriendRecommData();
			friendRecommData.setCode(source.readString());
			friendRecommData.setMsg(source.readString());
			// Chuser's class loader lets the Parcel find Chuser.CREATOR for each element.
			friendRecommData.setUserList(source.readArrayList(Chuser.class.getClassLoader()));
			return friendRecommData;
		}
	};

}

/*
 * Turns a server JSON reply into a status code, a message and a list of FriendReq entries, and
 * carries that result between processes as a Parcelable. The string constructor always stores
 * "code" and "msg", but fills the list from "reqList" only when the code contains "000". Any parse
 * failure is printed and leaves the object partly filled rather than throwing. writeToParcel and
 * CREATOR must keep the same field order: code, msg, then the list.
 */
package com.syvovio.chuser.friend;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.syvovio.chuser.common.NetBaseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendReqData extends NetBaseData implements Parcelable {
	private String TAG = "FriendReqData";
	private ArrayList<FriendReq> friendReqs = new ArrayList<FriendReq>();

	public FriendReqData() {

	}

	public FriendReqData(String info) {
		try {
			Log.v(TAG, "FriendReqData");
			JSONObject jObject = new JSONObject(info);
			String status = jObject.getString("code");
			setCode(status);
			setMsg(jObject.getString("msg"));
			// A substring test, not equality, so both "000" and "1000" count as success here.
			if (status.contains("000")) {
				ResolveUsersJson(jObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FriendReqData(String code, String msg) {
		super(code, msg);
	}

	/**
	 * The list is cleared first so that parsing again replaces entries instead of appending to
	 * them. Each key is read in its own try, so a missing key makes getString throw and only that
	 * field becomes "", while the rest of the entry is still read.
	 */
	private void ResolveUsersJson(JSONObject jObject) {
		if (friendReqs != null) {
			friendReqs.clear();
		} else {
			friendReqs = new ArrayList<FriendReq>();
		}
		try {
			String fromUserName = null;
			String fromNickName = null;
			String fromImageURL = null;
			String toUserName = null;
			String toNickName = null;
			String toImageURL = null;
			String reqContent = null;
			String dealTime = null;

			// If "reqList" is absent, this throws into the outer catch and the list stays empty.
			JSONArray jArray = jObject.getJSONArray("reqList");
			for (int i = 0; i < jArray.length(); i++) {
				FriendReq friendReq = new FriendReq();
				try {
					if (jArray.getJSONObject(i).getString("requsername") != null)
						fromUserName = jArray.getJSONObject(i).getString(
								"requsername");
				} catch (Exception e) {
					fromUserName = "";
				}
				friendReq.setFromUserName(fromUserName);

				try {
					if (jArray.getJSONObject(i).getString("reqNickName") != null)
						fromNickName = jArray.getJSONObject(i).getString(
								"reqNickName");
				} catch (Exception e) {
					fromNickName = "";
				}
				friendReq.setFromNickName(fromNickName);

				try {
					if (jArray.getJSONObject(i).getString("reqIconURL") != null)
						fromImageURL = jArray.getJSONObject(i).getString(
								"reqIconURL");
				} catch (Exception e) {
					fromImageURL = "";
				}
				friendReq.setFromImageURL(fromImageURL);

				try {
					if (jArray.getJSONObject(i).getString("recusername") != null)
						toUserName = jArray.getJSONObject(i).getString(
								"recusername");
				} catch (Exception e) {
					toUserName = "";
				}
				friendReq.setToUserName(toUserName);

				try {
					if (jArray.getJSONObject(i).getString("recNickName") != null)
						toNickName = jArray.getJSONObject(i).getString(
								"recNickName");
				} catch (Exception e) {
					toNickName = "";
				}
				friendReq.setToNickName(toNickName);

				try {
					if (jArray.getJSONObject(i).getString("recIconURL") != null)
						toImageURL = jArray.getJSONObject(i).getString(
								"recIconURL");
				} catch (Exception e) {
					toImageURL = "";
				}
				friendReq.setToImageURL(toImageURL);

				try {
					if (jArray.getJSONObject(i).getString("reqcontent") != null)
						reqContent = jArray.getJSONObject(i).getString(
								"reqcontent");
				} catch (Exception e) {
					reqContent = "";
				}
				friendReq.setReqContent(reqContent);

				try {
					if (jArray.getJSONObject(i).getString("reqtime") != null)
						dealTime = jArray.getJSONObject(i).getString("reqtime");
				} catch (Exception e) {
					dealTime = "";
				}
				friendReq.setDealTime(dealTime);

				friendReqs.add(friendReq);
			}
			Log.v(TAG, "size is:" + jArray.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<FriendReq> getFriendReqList() {
		return friendReqs;
	}
	
	/**
	 * The old list is emptied before the field is repointed, so anyone still holding a list from
	 * getFriendReqList sees it cleared. The argument is stored by reference, and a null argument
	 * leaves the field null.
	 */
	public void setFriendReqList(ArrayList<FriendReq> friendReq) {
		if (friendReqs != null) {
			friendReqs.clear();
		} else {
			friendReqs = new ArrayList<FriendReq>();
		}
		friendReqs = friendReq;
		return;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Log.v(TAG, "writeToParcel");
		// Must match the read order in createFromParcel, or code and msg swap silently.
		dest.writeString(code);
		dest.writeString(msg);
		dest.writeList(friendReqs);
	}

	public static final Parcelable.Creator<FriendReqData> CREATOR = new Creator<FriendReqData>() {
		@Override
		public FriendReqData[] newArray(int size) {
			return new FriendReqData[size];
		}

		@Override
		public FriendReqData createFromParcel(Parcel source) {
			Log.v("FriendReqData", "creator");
			FriendReqData fData = new FriendReqData();
			fData.setCode(source.readString());
			fData.setMsg(source.readString());
			// readArrayList rebuilds the FriendReq items with this class's loader.
			fData.setFriendReqList(source.readArrayList(FriendReqData.class.getClassLoader()));
			return fData;
		}
	};
}

/*
 * Wraps the private "SmartAC" preferences file. The constructor opens it and creates one editor
 * that is reused for every write. The login fields are read and written as a group, and the
 * registered user id is handled on its own. Every save commits at once.
 */
package com.syvovio.acsmart.air.entire;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 需要再SHAREPREFERENCES里存储的数据都在这里实现
 */
public class MySharePreferences {
	SharedPreferences mSettings = null;
	SharedPreferences.Editor mEditor = null;
	Context mContext;

	public MySharePreferences(Context context) {
		mContext = context;
		InitSharedPreferences();
	}

	public void InitSharedPreferences() {
		mSettings = mContext.getSharedPreferences("SmartAC", Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}

	public MySharePreferencesData InitGetMySharedPreferences() {
		MySharePreferencesData mydata = new MySharePreferencesData();
		mydata.UserID = mSettings.getString("UserID", null);
		mydata.Password = mSettings.getString("Password", null);
		mydata.AutoLogin = mSettings.getBoolean("AutoLogin", false);
		return mydata;
	}

	/**
	 * `SavePwd` is unboxed here, so it must be non-null, and `AutoLogin` must also be non-null
	 * when `SavePwd` is false. If neither is set, the stored login is cleared.
	 */
	public void SaveMyLoginSharePreferences(MySharePreferencesData mydata) {
		if (mydata.SavePwd || mydata.AutoLogin) {
			mEditor.putString("UserID", mydata.UserID);
			mEditor.putString("Password", mydata.Password);
			mEditor.putBoolean("AutoLogin", mydata.AutoLogin);
		} else {
			mEditor.putString("UserID", null);
			mEditor.putString("Password", null);
			mEditor.putBoolean("AutoLogin", false);
		}
		mEditor.commit();
	}

	/**
	 * Stores userId under RegisterUserID; a null userId removes the key.
	 */
	public void saveRegisterUserId(String userId){
		mEditor.putString("RegisterUserID",userId);
		mEditor.commit();
	}

	public String getRegisterUserId(){
		// Returns an empty string when no id has been stored or it was removed.
		return mSettings.getString("RegisterUserID","");
	}



}

/*
 * Each save commits before returning, so a later getInt on any instance sees the value; a key
 * never saved returns the caller's default.
 */
package com.syvovio.acsmart.air.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the controlled air conditioner kept on the phone (run mode, work mode, filter notice
 * ...), in the private preferences file "LocalData".
 */
public class LocalDataManage {
	private SharedPreferences mSettings;

	public LocalDataManage(Context context) {
		mSettings = context.getSharedPreferences("LocalData", Context.MODE_PRIVATE);
	}

	public void save(String key, int value) {
		mSettings.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return mSettings.getInt(key, defValue);
	}
}

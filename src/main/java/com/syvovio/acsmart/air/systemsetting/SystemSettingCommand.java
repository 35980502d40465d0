/*
 * Sends settings to the air conditioner held by ACDataEngine.getSingleAc() through an
 * AsyncTaskControl that shows a waiting message while it runs. Each public method wraps one call
 * on the ControlSingleAc in an IAirControl, pairs it with an empty IUiCallback and starts the
 * task. The controller is fetched once in the constructor, so an instance keeps using that object
 * even if the engine later returns a different one.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;

public class SystemSettingCommand {

	private static final String TAG = "SystemSettingCommand";
	private Context context;
	private ControlSingleAc ac;

	public SystemSettingCommand(Context con) {
		this.context = con;
		ac = ACDataEngine.getSingleAc();
	}

	/**
	 * Hands the username and password to the controller inside airControl. airControl returns null
	 * and the callback does nothing, so no success or failure is reported back to the caller.
	 */
	public void setWifi(final String username, final String password, Activity activity) {
		AsyncTaskControl asyncTaskControl = 
				new AsyncTaskControl(context, "正在为您设置，请等待");
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {

					@Override
					public String airControl() {
						ac.setWifi(username, password);
						return null;
					}
				};
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {

					@Override
					public void uiCallback(String ret) {
					}
				};
		asyncTaskControl.execute(icontrol, iCallback);
		Log.i(TAG, "启动设置冷热task");
	}
	
	/**
	 * Same flow as setWifi, forwarding the identify code to the controller.
	 */
	public void setIdentifyCode(final String identifyCode) {
		AsyncTaskControl asyncTaskControl = 
				new AsyncTaskControl(context, "正在为您设置，请等待");
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {

					@Override
					public String airControl() {
						ac.setIdentifyCode(identifyCode);
						return null;
					}
				};
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {

					@Override
					public void uiCallback(String ret) {
					}
				};
		asyncTaskControl.execute(icontrol, iCallback);
		Log.i(TAG, "启动设置冷热task");
	}

}

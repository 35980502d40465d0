/*
 * Runs the IPP core inside the app. onCreate starts the core with mListener; the core calls that
 * listener as devices appear, go away and report, and the listener updates mDevices and forwards
 * each event to every registered handler. Clients get IppCoreBinder from onBind to register
 * handlers and read devices. A handler registered late hears only later events, so devices added
 * before it are found through getIppDevices.
 */
package com.syvovio.ippservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.syvovio.acsmart.air.application.CallBackBinderAdapter;
import com.syvovio.ippjni.IppCoreJni;
import com.syvovio.ippmodel.IppAirConditionner;
import com.syvovio.ippmodel.IppConstractData;
import com.syvovio.ippmodel.IppDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IPP core as a bound service: starts the core, keeps the devices it reports as
 * IppAirConditionner objects on the LAN, and passes the core's events to the registered handlers.
 */
public class IppCoreService extends Service {

	private final IppCoreBinder mBinder = new IppCoreBinder();
	/**
	 * Copy-on-write lets the listener iterate while registerEventHandler adds from another thread.
	 * Each loop walks the list as it stood when the loop began.
	 */
	private final List<CallBackBinderAdapter> mHandlers = new CopyOnWriteArrayList<CallBackBinderAdapter>();
	/**
	 * Keyed by the core's device id, and insertion order fixes the order that getIppDevices
	 * returns. The map is not thread-safe itself, so every access locks on it.
	 */
	private final Map<Integer, IppDevice> mDevices = new LinkedHashMap<Integer, IppDevice>();

	private final IppCoreJni.IppCoreListener mListener = new IppCoreJni.IppCoreListener() {
		@Override
		public void onDeviceAdd(int devId) {
			// Every value is read from the core once, when the device is added. Slots with no core
			// getter get 0 or null.
			IppAirConditionner dev = new IppAirConditionner(IppCoreJni.fnACGetPowerMode(devId),
					IppCoreJni.fnACGetTemprature(devId), IppCoreJni.fnACGetFanSpeedMode(devId),
					IppCoreJni.fnACGetFanDirectionHMode(devId), IppCoreJni.fnACGetFanDirectionVMode(devId), 0,
					IppCoreJni.fnACGetAsistentHot(devId), IppCoreJni.fnACGetWorkMode(devId), 0, 0,
					null, null, IppCoreJni.fnACGetType(devId), null, 0, 0, null,
					IppCoreJni.fnACGetSoftwareVersion(devId), IppCoreJni.fnACGetSerialNumber(devId), null,
					IppCoreJni.fnACGetFullAutomatic(devId), IppCoreJni.fnACGetFreshAir(devId),
					IppCoreJni.fnACGetSleep(devId), IppCoreJni.fnACGetAntiCondensation(devId),
					IppCoreJni.fnACGetTimingPowerOnStatus(devId), IppCoreJni.fnACGetPowerOnTime(devId),
					IppCoreJni.fnACGetTimingShutDonwStatus(devId), IppCoreJni.fnACGetShutDonwTime(devId),
					IppCoreJni.fnACGetWindAsPeopleMove(devId), IppCoreJni.fnACGetRoomTemperature(devId),
					IppCoreJni.fnACGetElecCurrent(devId), IppCoreJni.fnACGetAirQuality(devId),
					IppCoreJni.fnACGetIllumination(devId), IppCoreJni.fnACGetHumidity(devId),
					IppCoreJni.fnACGetIntelligentMode(devId), IppCoreJni.fnACGetAirQualityLevel(devId),
					IppCoreJni.fnACGetFilterReplaceTime(devId), IppCoreJni.fnACGetOutdoorTemperature(devId),
					0, 0, 0, null, 0, IppCoreJni.fnGetDeviceIP(devId));
			dev.mProtocolType = IppConstractData.IPP_LAN;
			dev.mDeviceID = devId;
			synchronized (mDevices) {
				// A second add with the same id replaces the earlier object.
				mDevices.put(devId, dev);
			}
			// Handlers run after the lock is released, so a slow handler does not hold up access
			// to the map.
			for (CallBackBinderAdapter handler : mHandlers) {
				handler.onDeviceAdd(dev);
			}
		}

		@Override
		public void onDeviceRemove(int devId) {
			synchronized (mDevices) {
				// Removing an unknown id changes nothing, but handlers are still told.
				mDevices.remove(devId);
			}
			for (CallBackBinderAdapter handler : mHandlers) {
				handler.onDeviceRemove(devId);
			}
		}

		@Override
		public void onDeviceEventReport(int devId, int eventType, int value) {
			IppDevice dev;
			synchronized (mDevices) {
				dev = mDevices.get(devId);
			}
			// Events for ids that were never added, or were already removed, are dropped.
			if (dev == null) {
				return;
			}
			for (CallBackBinderAdapter handler : mHandlers) {
				handler.onDeviceEventReport(dev, eventType, value, null);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IppCoreJni.fnIppCoreStart(mListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/** The core's interface for the app (the shape of ippctrl.IIppCore). */
	public class IppCoreBinder extends Binder {

		public boolean registerEventHandler(IBinder eventHandler) {
			// Only objects of the in-process CallBackBinderAdapter class are accepted; anything
			// else returns false. A handler added twice receives every event twice.
			if (!(eventHandler instanceof CallBackBinderAdapter)) {
				return false;
			}
			mHandlers.add((CallBackBinderAdapter) eventHandler);
			return true;
		}

		public IppDevice getIppDevice(int handCode) {
			synchronized (mDevices) {
				return mDevices.get(handCode);
			}
		}

		public List<IppDevice> getIppDevices() {
			synchronized (mDevices) {
				// Returns a copy, so the caller can iterate without the lock. The IppDevice
				// objects themselves are shared, not copied.
				return new ArrayList<IppDevice>(mDevices.values());
			}
		}
	}
}

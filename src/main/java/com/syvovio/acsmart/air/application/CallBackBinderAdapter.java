/*
 * Base for the event handler that AirApplication registers on the IPP core: a Binder whose four
 * callbacks do nothing, so AirApplication overrides only device add and remove and the other
 * events pass silently.
 */
package com.syvovio.acsmart.air.application;

import android.os.Binder;

import com.syvovio.ippmodel.IppDevice;

/**
 * Event handler given to the IPP core service (IppCoreBinder.registerEventHandler). Every event
 * does nothing here; a listener overrides the ones it wants.
 */
public class CallBackBinderAdapter extends Binder {

	/** A device was found on the LAN. */
	public void onDeviceAdd(IppDevice device) {
	}

	/** The device with this IPP id stopped answering. */
	public void onDeviceRemove(int id) {
	}

	public void onDeviceEventUpdate(int eventtype, int eventvalue) {
	}

	/** A property of dev changed: eventtype is its property code, param1 its new value. */
	public void onDeviceEventReport(IppDevice dev, int eventtype, int param1, String param2) {
	}
}

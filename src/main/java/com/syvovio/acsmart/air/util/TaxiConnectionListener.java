/*
 * Reacts to XMPP connection events by keeping the application's XMPP error flag current. When the
 * connection closes with an error, it also marks every device in the application's list offline
 * and notifies the observer. Reconnect attempts and failures set the flag, and a successful
 * reconnect clears it. setObserver can swap the observer; notifyUpdateUI runs the same offline
 * update without the conflict flag.
 */
package com.syvovio.acsmart.air.util;

import android.util.Log;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;

import java.util.LinkedList;
import java.util.Timer;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class TaxiConnectionListener implements ConnectionListener {

	private int logintime = 10000;

	private XMPPObserver observer;

	private String username;
	private String password;

	private Timer tExit;

	public TaxiConnectionListener(XMPPObserver observer) {
		this.observer = observer;
	}

	public void setObserver(XMPPObserver observer) {
		this.observer = observer;
	}

	public void connectionClosed() {
		UtilLog.d("dengh", "TaxiConnectionListener connectionClosed!!");
	}

	public void connectionClosedOnError(Exception e) {
		AirApplication.getInstance().setXmppError(true);
		UtilLog.d("huxiaodong", toString() + " connectionClosed"
				+ e.toString());
		UtilLog.d("xmppdebug", "TaxiConnectionListener connectionClosedOnError!!");
		// Only that exact message counts as a conflict; any other message, including null, gives
		// false because the literal's equals is called.
		boolean isConflict = "stream:error (conflict)".equals(e.getMessage());
		if (!isConflict) {
			updateRemoteAndWebDeviceList(false);
		} else {
			updateRemoteAndWebDeviceList(true);
		}
	}

	public void notifyUpdateUI() {
		updateRemoteAndWebDeviceList(false);
	}

	public void authenticated(XMPPConnection connection) {
	}

	public void reconnectingIn(int seconds) {
		Log.d("xmppdebug", "reconnectingIn:" + seconds);
		AirApplication.getInstance().setXmppError(true);
	}

	public void connected(XMPPConnection connection) {
		Log.d("xmppdebug", "connected:" + connection);
	}

	public void reconnectionFailed(Exception e) {
		Log.d("xmppdebug", "reconnectionFailed:" + e);
		AirApplication.getInstance().setXmppError(true);
	}

	public void reconnectionSuccessful() {
		AirApplication.getInstance().setXmppError(false);
	}

	/**
	 * 将远程和web的设备设置为不在线 远程和web连接不上后，将所有设备离线
	 */
	private void updateRemoteAndWebDeviceList(final boolean isConflict) {
		LinkedList<Device> mListDevices = AirApplication.getInstance().getDevList();
		for (int i = 0; i < mListDevices.size(); i++) {
			// Every device is set to "0" first, even when no notification follows.
			mListDevices.get(i).setStatus("0");
		}
		// The observer is only told in mode 1, and only when one is set.
		if (observer == null || ACDataEngine.mMode != 1) {
			return;
		}
		observer.presenceChanged();
		// The conflict callback fires only for a conflict close; presenceChanged fires in both
		// cases.
		if (isConflict) {
			observer.updateConflict(isConflict);
		}
	}
}

/*
 * Tests BootActivity's routing. On start it looks at the network and, once its animation ends,
 * either starts RemoteLogin (mode 1) or DevList (mode 0). On a network it can't use, it shows a
 * warning dialog and starts nothing. Each case is set up first through TestHosts or the Wi-Fi and
 * connectivity shadows, then a new BootActivity is booted.
 */
package com.syvovio.acsmart.air.page1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash screen classifies the network and routes when its animation ends. */
@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

	/**
	 * Builds a fresh activity and advances 2500 ms so the animation ends. It returns the activity
	 * that was started, or null when none was.
	 */
	private Intent boot() {
		BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
		TestHosts.settle(2500);
		return shadowOf(activity).getNextStartedActivity();
	}

	private void wifiOff() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
	}

	private String dialogMessage() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void routesByNetwork() {
		TestHosts.homeWifi();
		// Home Wi-Fi leads to RemoteLogin in mode 1. The unit's hotspot leads to DevList in mode
		// 0. Mobile data with Wi-Fi off leads to RemoteLogin in mode 1.
		assertEquals(RemoteLogin.class.getName(), boot().getComponent().getClassName());
		assertEquals(1, ACDataEngine.mMode);

		TestHosts.hotspotWifi();
		assertEquals(DevList.class.getName(), boot().getComponent().getClassName());
		assertEquals(0, ACDataEngine.mMode);

		wifiOff();
		TestHosts.network(ConnectivityManager.TYPE_MOBILE, true); // an access point without a name
		assertEquals(RemoteLogin.class.getName(), boot().getComponent().getClassName());
		assertEquals(1, ACDataEngine.mMode);

		((AirApplication) RuntimeEnvironment.getApplication()).setCrashStatus(true); // relaunched after a crash: closes
		// With the crash status set, the boot starts no activity.
		assertNull(boot());
	}

	@Test
	public void warnsWithoutAUsableNetwork() {
		Context app = RuntimeEnvironment.getApplication();
		TestHosts.homeWifi();
		TestHosts.network(ConnectivityManager.TYPE_WIFI, false);
		// Wi-Fi is on but its network is not connected: mode becomes -3 and a dialog warns.
		assertNull(boot());
		assertEquals(-3, ACDataEngine.mMode);
		assertEquals(app.getString(R.string.wifi_opened_but_not_available), dialogMessage());

		wifiOff();
		TestHosts.network(ConnectivityManager.TYPE_MOBILE, true);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile data whose extra info is "cmwap" gets the boot_not_wap warning instead of
		// routing.
		shadowOf(cm.getActiveNetworkInfo()).setExtraInfo("cmwap");
		assertNull(boot());
		assertEquals(app.getString(R.string.boot_not_wap), dialogMessage());

		TestHosts.network(ConnectivityManager.TYPE_MOBILE, false);
		// Mobile data that is not connected gets the boot_open_net warning.
		assertNull(boot());
		assertEquals(app.getString(R.string.boot_open_net), dialogMessage());
	}
}

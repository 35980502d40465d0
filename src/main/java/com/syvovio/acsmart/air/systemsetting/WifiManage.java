/*
 * A thin wrapper over the system WifiManager, taken from the application context so it does not
 * hold an Activity. StartScan only requests a scan. getNetWorkNames reads whatever results the
 * system has at that moment, so names from a new scan appear only after that scan has finished.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi of the phone, over Android's WifiManager: whether it is on, a scan, and the names of the
 * networks the last scan found.
 */
public class WifiManage {

	private WifiManager mWifiManager;

	public WifiManage(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** true when Wi-Fi is on. */
	public boolean getWifiStatus() {
		return mWifiManager.isWifiEnabled();
	}

	public void StartScan() {
		mWifiManager.startScan();
	}

	/** SSIDs of the networks found, each once, in the order reported. */
	public String[] getNetWorkNames() {
		List<String> names = new ArrayList<String>();
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				// Entries without a name are skipped.
				if (result.SSID != null && result.SSID.length() > 0 && !names.contains(result.SSID)) {
					names.add(result.SSID);
				}
			}
		}
		return names.toArray(new String[names.size()]);
	}
}

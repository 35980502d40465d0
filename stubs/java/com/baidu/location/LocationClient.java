// Stand-in for the Baidu location SDK's LocationClient: hands on to Android's LocationManager
// (GPS provider when setOpenGps(true), else network). Fixes are passed on unchanged (no bd09ll
// datum shift) on the main thread; a scan span below 1000 ms takes one fix and stops.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private LocationManager manager;
	private LocationClientOption option = new LocationClientOption();
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private LocationListener androidListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		final Location last = manager.getLastKnownLocation(provider);
		manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, androidListener,
				Looper.getMainLooper());
		if (last != null) {
			handler.post(new Runnable() {
				public void run() {
					deliver(last);
				}
			});
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(androidListener);
	}

	private void deliver(Location location) {
		if (!started) {
			return;
		}
		if (option.scanSpan < 1000) {
			stop();
		}
		BDLocation bdLocation = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			// This stub only ever calls onReceiveLocation. The SDK uses onReceivePoi for
			// point-of-interest results, but this stub never calls it.
			listener.onReceiveLocation(bdLocation);
		}
	}
}

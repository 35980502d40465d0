/*
 * Sets up app-wide state on start: the singleton instance, the map manager, the account library's
 * context and a crash flag raised by a chained uncaught-exception handler. In direct mode,
 * bindIppService binds the IPP core. Its add and remove events rebuild mLocalListDevices, refill
 * the data engine's IPP device list and reach the single IPPDeviceReport listener. In remote mode,
 * setDevList fills mRemoteListDevices instead. getDevList picks between the two lists by
 * ACDataEngine.mMode, so every screen reads the list the current mode owns, and screens also share
 * the progress dialog, its show runnable, the groups and a few error flags through this instance.
 */
package com.syvovio.acsmart.air.application;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.chuser.init.CHConfig;
import com.syvovio.chuser.init.CHInit;
import com.syvovio.group.Groups;
import com.syvovio.ippmodel.IppDevice;
import com.syvovio.ippservice.IppCoreService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: creates the data engine, keeps the device lists of both modes, binds the IPP
 * core for direct mode and hands its events to the screen that listens.
 */
public class AirApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application object has been created.
	 */
	private static AirApplication mInstance;

	public static String writeProFilePath;
	public static String userName;
	public static String secPhone;
	public static String pwd;
	public static long reportLastTime;
	public static long controlLsatTime;
	/** Period of HomePage's status timer, so it must be above zero. */
	public static long readIrTime = 5000;
	public static boolean isBackToDevList = false;

	/**
	 * Replaced as a whole by setDevList, so a caller still holding the old list does not see the
	 * new one.
	 */
	public LinkedList<Device> mRemoteListDevices = new LinkedList<Device>();
	/**
	 * Only cleared and refilled, never replaced in this class, so a reference taken through
	 * getDevList keeps showing the current direct-mode devices.
	 */
	public List<Device> mLocalListDevices = new LinkedList<Device>();
	public boolean isMapKeyRight = true;
	public BMapManager mBMapManager;
	public Dialog dialog;

	private boolean crashStatus = false;
	private boolean choke = false;
	private boolean xmppError = false;
	private Handler connectionErroeHandler;
	private IPPDeviceReport ippDeviceReport;
	private IppCoreService.IppCoreBinder mBinder;
	private boolean ippBound = false;

	/** Reports of the IPP core to the screen in front: a device found or gone. */
	public interface IPPDeviceReport {
		void ippDevDelete(int id);

		void ippDevAdd();
	}

	/** Message 4: a new device was found; the local list is built again and the listener told. */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// The handler is bound to the main looper, so the rebuild and the listener call run on the
		// main thread whatever thread sends message 4; any other message is ignored.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4) {
				initLoacalDeviceArray();
				if (ippDeviceReport != null) {
					ippDeviceReport.ippDevAdd();
				}
			}
		}
	};

	/** Shows the pending progress dialog once its delay is over. */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// A null dialog or one already showing is left alone; an exception from show() is
			// printed and the dialog is not shown.
			if (dialog != null && !dialog.isShowing()) {
				try {
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private ServiceConnection ippConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds only when the core runs in this process and hands out its
			// IppCoreBinder directly.
			mBinder = (IppCoreService.IppCoreBinder) service;
			// Additions reach the main thread through message 4 on handler, while removals call
			// the listener directly on whatever thread reports them.
			mBinder.registerEventHandler(new CallBackBinderAdapter() {
				@Override
				public void onDeviceAdd(IppDevice device) {
					super.onDeviceAdd(device);
					handler.sendEmptyMessage(4);
				}

				@Override
				public void onDeviceRemove(int id) {
					super.onDeviceRemove(id);
					if (ippDeviceReport != null) {
						ippDeviceReport.ippDevDelete(id);
					}
				}
			});
			// Builds the list at once, so devices the core already knows are listed without
			// waiting for an add event; the listener is told only when at least one device is
			// listed.
			initLoacalDeviceArray();
			if (!mLocalListDevices.isEmpty() && ippDeviceReport != null) {
				ippDeviceReport.ippDevAdd();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// ippBound stays true, so bindIppService will not bind again; with mBinder null it
			// also skips its rebuild, and initLoacalDeviceArray returns at once.
			mBinder = null;
		}
	};

	public static AirApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mBMapManager = new BMapManager(this);
		// Every UserUnit, in every mode, reads the account library's context.
		CHInit.getInstance().setContext(this);
		// The handler installed before is kept and called after the flag is set, so it still runs;
		// when there was none, only the flag is set.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				crashStatus = true;
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
	}

	public boolean getCrashStatus() {
		return crashStatus;
	}

	public void setCrashStatus(boolean crashStatus) {
		this.crashStatus = crashStatus;
	}

	/**
	 * Remote mode: creates the data engine and gives the account library its context and the
	 * phone's description, which every UserUnit call needs.
	 */
	public void initEngineManager(Context context) {
		if (ACDataEngine.mApp == null) {
			new ACDataEngine();
		}
		CHInit chInit = CHInit.getInstance();
		chInit.setContext(context);
		CHConfig config = new CHConfig();
		config.setDeviceType("1");
		config.setDeviceModel(Build.MODEL);
		// ANDROID_ID is given to the account library as the device code.
		config.setDeviceCode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		chInit.initConfig(config);
	}

	public void unbindService() {
		// The flag is cleared before unbinding, so a second call skips the unbind; the account
		// library's unbind runs on every call.
		if (ippBound) {
			ippBound = false;
			// Calls Context.unbindService with the IPP connection; the no-argument unbindService
			// is this class's own method.
			unbindService(ippConnection);
		}
		CHInit.getInstance().unbindService();
	}

	/** Direct mode: binds the IPP core; the device list follows its events. */
	public void bindIppService() {
		if (!ippBound) {
			// bindService returns false when the core cannot be bound; ippBound then stays false
			// and the next call tries again.
			ippBound = bindService(new Intent(this, IppCoreService.class), ippConnection, Context.BIND_AUTO_CREATE);
		} else if (mBinder != null) {
			// Already bound and connected: the list is rebuilt and the listener told again, so a
			// listener set after connecting still receives the current devices.
			initLoacalDeviceArray();
			if (!mLocalListDevices.isEmpty() && ippDeviceReport != null) {
				ippDeviceReport.ippDevAdd();
			}
		}
	}

	public IppCoreService.IppCoreBinder getBinder() {
		return mBinder;
	}

	/** Builds the local device list and the engine's IPP devices from what the IPP core knows. */
	public void initLoacalDeviceArray() {
		// Before the core connects, or after it disconnects, the list is left as it was.
		if (mBinder == null) {
			return;
		}
		if (ACDataEngine.mApp == null) {
			new ACDataEngine();
		}
		// Copies the core's list, so the loop and the engine hold a list that the core's own later
		// changes do not reach.
		List<IppDevice> ippDevices = new ArrayList<IppDevice>(mBinder.getIppDevices());
		// Cleared in place rather than replaced, keeping references obtained from getDevList
		// current.
		mLocalListDevices.clear();
		for (IppDevice ippDevice : ippDevices) {
			Device device = new Device();
			device.acsn = ippDevice.getUUID();
			device.acDeviceID = ippDevice.mDeviceID;
			// Every device the core lists counts as online on both flags.
			device.isNetWorkOnline = true;
			device.acOnlineNet = true;
			mLocalListDevices.add(device);
		}
		// DevListAdapter builds its direct-mode rows from this engine list, not from
		// mLocalListDevices.
		ACDataEngine.mApp.setmIppDevices(ippDevices);
		UtilLog.d("acdebug", "local devices: " + mLocalListDevices.size());
	}

	public void setIppDeviceReportListener(IPPDeviceReport report) {
		ippDeviceReport = report;
	}

	/** The devices of the current mode: the user's cloud devices, or those found on the LAN. */
	public LinkedList<Device> getDevList() {
		// Modes 0 and 2 are direct and any other value is remote; the cast holds because this
		// class only ever uses the LinkedList the field was created with.
		if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
			return (LinkedList<Device>) mLocalListDevices;
		}
		return mRemoteListDevices;
	}

	public void setDevList(LinkedList<Device> devices) {
		mRemoteListDevices = devices;
	}

	public List<String> getDevSns() {
		List<String> sns = new ArrayList<String>();
		// Always reads the remote list, whatever the mode.
		for (Device device : mRemoteListDevices) {
			sns.add(device.acsn);
		}
		return sns;
	}

	/** Keeps the getGroupList reply as the account's groups; a reply that is no JSON is dropped. */
	public void construcGroupFromServer(String json) {
		try {
			Groups groups = new Gson().fromJson(json, Groups.class);
			// A null parse result keeps the previous groups; a parse failure is printed and also
			// keeps them.
			if (groups != null) {
				AcGroupIConstant.groups = groups;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Looks up the city at the point and keeps its name in the "location" preferences under prefKey. */
	public void getCityName(GeoPoint point, final String prefKey) {
		// Creates a new search on every call; its listener answers later, once the reverse geocode
		// returns.
		MKSearch search = new MKSearch();
		search.init(mBMapManager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
				// Error 0 with an address stores the city; any other result leaves the stored
				// value untouched.
				if (error == 0 && addrInfo != null) {
					getSharedPreferences("location", MODE_PRIVATE).edit()
							.putString(prefKey, addrInfo.addressComponents.city).commit();
				}
			}

			// The other search results are not used here.
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult busLineResult, int error) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result, int error) {
			}
		});
		// Returns at once; the city is saved only when onGetAddrResult fires.
		search.reverseGeocode(point);
	}

	public Handler getConnectionErroeHandler() {
		return connectionErroeHandler;
	}

	public void setConnectionErroeHandler(Handler connectionErroeHandler) {
		this.connectionErroeHandler = connectionErroeHandler;
	}

	public Handler getHandler() {
		return handler;
	}

	public Runnable getRunnable() {
		return runnable;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public void setChoke(boolean choke) {
		this.choke = choke;
	}

	public boolean isXmppError() {
		return xmppError;
	}

	public void setXmppError(boolean xmppError) {
		this.xmppError = xmppError;
	}
}

/*
 * Startup screen that sorts the current network into an ACDataEngine.mMode value, plays a 36-frame
 * splash animation, and then routes on that value. onCreate sets the app files path, runs
 * networkDetect, reads the login extras, and, unless a crash flag is set, starts the animation.
 * When the animation ends, NewThread reads mMode. It either opens DevList (mode 0) or RemoteLogin
 * (modes 1 and 2), or posts a code to handler so a warning dialog appears. The modes set here are
 * 0 for a direct device hotspot, 1 for remote, -1 for a refused mobile access point, -2 for no
 * network and -3 for Wi-Fi enabled but not connected.
 */
package com.syvovio.acsmart.air.page1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.RecordHabitUtil;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.util.ViewScaleUtil;

import java.io.File;

public class BootActivity extends Activity implements IConstants{
	private String ippUsername,ippPassword;
	private ImageViewAnimation mImgAnimation;
	private ImageView boot_spash_view;
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread. Code 0
	 * means no network, 1 means a refused access point and 2 means Wi-Fi is on but unavailable.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					showWarnDialogTip(getString(R.string.boot_open_net));
				break;
				case 1:

					showWarnDialogTip(getString(R.string.boot_not_wap));
				break;
				case 2:

					showWarnDialogTip(getString(R.string.wifi_opened_but_not_available));
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.boot_activity);
		UtilLog.d("networkDetect create BootActivity");
		ViewScaleUtil.setScale(this);
		boot_spash_view = (ImageView) findViewById(R.id.boot_spash_view);
		// Runs first, so AirApplication.writeProFilePath is set before any other step.
		getDataFilePath();
		
		networkDetect();
		
		Intent intent=getIntent();
		ippUsername=intent.getStringExtra("ippUsername");
		ippPassword=intent.getStringExtra("ippPassword");
		// This check comes after networkDetect, so mMode is set, and the engine may already be
		// started, even when the activity closes here without an animation. The flag is reset so
		// the next launch goes ahead normally.
		if(((AirApplication)getApplication()).getCrashStatus()){
			((AirApplication)getApplication()).setCrashStatus(false);
			finish();
			return;
		}
		startAnimation();
	}
	
	/**
	 * Wi-Fi being enabled decides the branch, and mobile data is checked only when Wi-Fi is off.
	 * initEngineManager is called only on the two paths that set mode 1.
	 */
	private void networkDetect() {
		WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		boolean isWifiOpen = wifiManager.isWifiEnabled();
		UtilLog.d("networkDetect isWifiOpen == "+isWifiOpen);
		if(isWifiOpen) {
			ConnectivityManager managerConectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isWifiConected = managerConectivity.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnected();
			if (isWifiConected) {
				String ssid = wifiManager.getConnectionInfo().getSSID();
				UtilLog.d("nettag", "ssid:"+ssid);
				// device hotspot SSIDs have length 24 or 26; any other network means remote mode
				if(ssid.length()!=26&&ssid.length()!=24){
					UtilLog.d("networkDetect Wifi远程模式  mode = 1 ");
					UtilLog.d("nettag", "Wifi远程模式");
					ACDataEngine.mMode = 1;
					
					AirApplication.getInstance().initEngineManager(getApplicationContext());
				}else{
					UtilLog.d("networkDetect ssid == "+ssid+" mode = 0 ");
					UtilLog.d("nettag", "Wifi直连模式");
					ACDataEngine.mMode = 0;
				}
			}else {
				// Wi-Fi is enabled but not connected, so mobile data is not checked at all.
				ACDataEngine.mMode = -3;
			}
		}
		else {
			ConnectivityManager managerConectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isMobileNettworkConected = managerConectivity.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).isConnected();
			UtilLog.d("networkDetect isMobileNettworkConected == " + isMobileNettworkConected);
			// When the active network is null, or is not of mobile type, mMode is left at whatever
			// value it held before, and NewThread later acts on that value.
			if(isMobileNettworkConected) {
				NetworkInfo activeNetworkInfo = managerConectivity.getActiveNetworkInfo();
				if(activeNetworkInfo != null ) {
					int nType = activeNetworkInfo.getType();
					if(nType == ConnectivityManager.TYPE_MOBILE) {
						// getExtraInfo() can return null, an access point without a name; only a named
						// non-net access point is refused.
						String extraInfo = activeNetworkInfo.getExtraInfo();
						// For example, an access point named "cmnet" or one containing "lte" gives
						// mode 1, while "cmwap" gives mode -1.
						if(extraInfo == null || extraInfo.toLowerCase().contains("net")||extraInfo.toLowerCase().contains("lte")) {
							ACDataEngine.mMode = 1;
							UtilLog.d("networkDetect 3gnet == mode = 1");
							UtilLog.d("nettag", "非Wifi远程模式");
							AirApplication.getInstance().initEngineManager(getApplicationContext());
						}
						else {
							UtilLog.d("networkDetect 3gwap == mode = -1");
							ACDataEngine.mMode = -1;
						}
					}
				}
			}else {
				UtilLog.d("networkDetect no network  mode = -2");
				ACDataEngine.mMode = -2;
			}
		}
		
	}
		
	/**
	 * Both branches set the same path, the internal files directory plus "/file" with a trailing
	 * separator. The result of mkdirs is not checked.
	 */
	private void getDataFilePath() {
		String localProFilePath = getFilesDir()+"/file";
		File file = new File(localProFilePath);
		if (!file.exists()) {
			file.mkdirs();
			// 获得路径
			AirApplication.writeProFilePath = file.getAbsolutePath() + File.separator;
			UtilLog.d("nei sd ka == " + AirApplication.writeProFilePath);
		} else {
			AirApplication.writeProFilePath = file.getAbsolutePath() + File.separator;
		}
	}
	
	/**
	 * All frames are queued before play starts. When the last frame ends, NewThread is started to
	 * route on mMode.
	 */
	private void startAnimation() {
		mImgAnimation = new ImageViewAnimation(boot_spash_view, 50);
		mImgAnimation.setOnEndListener(new ImageViewAnimation.OnEndListener() {
			public void onEnd() {
				new NewThread().start();
			}	
		});
		
		// boot animation frames an_0001 .. an_0036
		for (int i = 1; i <= 36; i++) {
			int id;
			// The number is zero-padded to four digits, so i = 7 gives "an_0007" and i = 12 gives
			// "an_0012".
			if (i < 10)
				id = getResources().getIdentifier("an_000" + i, "drawable",	getPackageName());
			else
				id = getResources().getIdentifier("an_00" + i, "drawable", getPackageName());
			mImgAnimation.setFrame(id);
		}
		mImgAnimation.play(0);
	}
	
	/**
	 * Both buttons close the activity. The positive button first opens the system settings, using
	 * android.settings.SETTINGS on SDK above 10 and WIRELESS_SETTINGS otherwise. Errors while
	 * building the dialog or starting settings are printed and then ignored.
	 */
	private void showWarnDialogTip(String res) {
		try {
			new AlertDialog.Builder(BootActivity.this)
			.setTitle(R.string.share_remind)
			.setMessage(res)
			.setNegativeButton(R.string.exit,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							finish();
						}
					})

			.setPositiveButton(R.string.share_confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							try {
								if(Build.VERSION.SDK_INT>10) {
									Intent intent = new Intent("android.settings.SETTINGS"); 
									startActivity(intent);
								}else {
									Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
									startActivity(intent);
								}		
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
							finish();
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		UtilLog.e("devtag", "onKeyDown");
		// Only the first back press, not an auto-repeat, unbinds the service and ends the whole
		// process. The method returns false on every path.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			try {
				AirApplication.getInstance().unbindService();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			finish();
		}
		return false;
	}

	
	/**
	 * Runs on a worker thread. The warning cases go through handler so the dialog is built on the
	 * main thread. A mode outside the listed values leaves the splash screen open and does
	 * nothing.
	 */
	class NewThread extends Thread {
		@Override
		public void run() {
			if (ACDataEngine.mMode == 0) {
				String content = "03: 动画结束以直连方式进入Devlist mode = "
						+ ACDataEngine.mMode;
				RecordHabitUtil.writeGroupSwitchFile(content);
				Intent intent = new Intent(BootActivity.this, DevList.class);
				startActivity(intent);
				finish();
			} else if (ACDataEngine.mMode == 1) {
				Intent intent = new Intent(BootActivity.this, RemoteLogin.class);
				startActivity(intent);
				finish();
			} else if (ACDataEngine.mMode == 2) {
				// Mode 2 loads the local device array before RemoteLogin opens, unlike mode 1.
				AirApplication.getInstance().initLoacalDeviceArray();
				Intent intent = new Intent(BootActivity.this, RemoteLogin.class);
				startActivity(intent);
				finish();
			} else if (ACDataEngine.mMode == -1) {
				handler.sendEmptyMessage(1);
			} else if (ACDataEngine.mMode == -2) {
				handler.sendEmptyMessage(0);
			}
			else if(ACDataEngine.mMode == -3)
			{
				handler.sendEmptyMessage(2);
			}
		}
	}
	
	/**
	 * Requests a garbage collection before the normal teardown runs, and any exception from it is
	 * printed and ignored.
	 */
	@Override
	protected void onDestroy() {
		try {
			System.gc();
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}

/*
 * Runs a background location watch that, once the phone comes within delta of a saved point, sends
 * a turn-on command to each flagged device and then shuts itself down. onCreate loads the saved
 * point from the "location" preferences, and onStart begins one-second fixes. MyLocationListenner
 * compares each fix with that point. The first close fix closes the isPushMsg gate. If XMPP
 * reports no error, it calls initArrDev directly; otherwise a worker thread waits up to two
 * minutes and reports to handler with message 1111 for success or 1000 for failure. Both outcomes
 * post a notification, clear acsns and stop the service.
 */
package com.syvovio.acsmart.gps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.data.PhoneData;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyService extends Service{
	/**
	 * Saved point in microdegrees, read from the "location" preferences where PositionActivity
	 * stores degrees times 1e6; both stay 0 if nothing was saved.
	 */
	private static int lagitude = 0;
	private static int longitude = 0;
	private NotificationManager mNM;
	private Notification mNotify;
	public static LocationClient client;
	private BDLocationListener listener;
    /**
     * One-shot gate: the first fix within delta sets it false, so later fixes in the same run
     * don't start a second round; onDestroy and SetTimeActivity set it back to true.
     */
    public static boolean isPushMsg=true;
    /**
     * Threshold compared with the distance DistanceUtil returns for the saved and current points;
     * a fix counts when the distance is at or below it.
     */
    public static double delta = 720.0 ;
    public static String remindSetting="";
    private static String acsn;
    /**
     * Devices to consider on arrival; only entries with isAuto set get a turn-on command, and the
     * list is emptied on both success and failure.
     */
    public static ArrayList<SingleDevInfo> acsns = new ArrayList<SingleDevInfo>();
    public static ArrayList<ArrListInfo> arrList = new ArrayList<ArrListInfo>();
	@Override
	public void onCreate() {
		super.onCreate();
		client = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a fix about every 1000 ms, so the listener keeps being called until the client
        // is stopped.
        option.setScanSpan(1000);
        client.setLocOption(option);
        
		listener = new MyLocationListenner();
		SharedPreferences share = getApplicationContext().getSharedPreferences("location", MODE_PRIVATE);
		lagitude = share.getInt("lat", 0);
		longitude = share.getInt("lon", 0);
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onStart(Intent intent,int startid) {
		// Fixes start only here, after onCreate has built the client and listener.
		client.registerLocationListener(listener);
		client.start();
		UtilLog.d("gpsdev", "service start");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reopens the gate so the next start of the service can trigger again.
		isPushMsg =true;
		if(client != null){
			client.unRegisterLocationListener(listener);
			client.stop();
		}
		UtilLog.d("gpsdev", "Service destroy method invoked");
	}
	
	/**
	 * Created with the service on the main thread, so messages from the waiting thread run
	 * initArrDev (1111) or the failure path (1000) there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){ 
			case 1111:
				initArrDev();
				break;
			case 1000:
				// The failure notice uses id 1, separate from the success notice id 0 that
				// SetTimeActivity cancels.
				mNotify = new Notification();
				mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
				mNotify.icon = R.drawable.air_icon;
				mNotify.contentIntent = null;
				RemoteViews contentView = new RemoteViews(getPackageName(),
						R.layout.txt);
				contentView.setImageViewResource(R.id.img1, R.drawable.air_icon);
				contentView.setTextViewText(R.id.txt, getString(R.string.arr_failed));
				mNotify.contentView = contentView;
				mNM.notify(1, mNotify);
				acsns.clear(); 
				client.stop();
				if(client != null){
					client.stop();
					stopService(new Intent(MyService.this, MyService.class));
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Walks acsns once and acts on each device with isAuto set: it sends that device a command,
	 * clears its flag and drops its serial key from the "arrlist" preferences. It then announces
	 * completion with a broadcast and notification id 0, and stops location and the service. With
	 * two entries of which one is auto, exactly one command thread starts.
	 */
	private void initArrDev(){
		SharedPreferences share = getApplicationContext().getSharedPreferences("arrlist", MODE_PRIVATE);
		for(int i = 0;i < acsns.size();i++){
			SingleDevInfo devItem = acsns.get(i);
			if(devItem.isAuto){
				// acsn is a single static field; openDev copies it before starting its thread.
				acsn = devItem.sn;
				openDev();
				devItem.isAuto = false;
				share.edit().remove(acsn).commit();
			}
		}
		sendBroadcast(new Intent("com.syvovio.arr.FINISHED"));
		mNotify = new Notification();
		mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotify.icon = R.drawable.air_icon;
		mNotify.contentIntent = null;
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.txt);
		contentView.setImageViewResource(R.id.img1, R.drawable.air_icon);
		contentView.setTextViewText(R.id.txt, getString(R.string.service_dev_started_warn));
		mNotify.contentView = contentView;
		mNM.notify(0, mNotify);
		acsns.clear();
		client.stop();
		if(client != null){
			client.stop();
			stopService(new Intent(this, MyService.class));
		}
	}
	
	/**
	 * Sends over a new thread; the serial is copied into sn first so later writes to the static
	 * acsn can't change which device this thread addresses.
	 */
	private void openDev(){
		final String sn = acsn;
		new Thread(new Runnable() {
			@Override
			public void run() {
				XmppControl.DeviceChat chat = XmppControl.createDeviceChatGPS(sn, ACDataEngine.mUserID);
	            Gson gson = new Gson();
	            PhoneData phone_data = new PhoneData();
	            GpsTask task = new GpsTask();
	            phone_data.phone = task;
	            // The command is the JSON form of a PhoneData whose phone field holds a GpsTask.
	            String turnOn = gson.toJson(phone_data);
	            UtilLog.d("gpsdev", "turnOn:"+turnOn);
	            chat.sendComand(turnOn);
		    	// Runs only after sendComand returns, on the same worker thread.
		    	setDevStatus(sn);
			}
		}).start();
	}
	/**
	 * Gives each device in the application's list whose acsn matches the working string, so the
	 * list shows it as started.
	 */
	private void setDevStatus(String acsn) {
        List<Device> deviceList =  AirApplication.getInstance().getDevList();
        for(Device dataMap : deviceList)
        {
        	if(dataMap.acsn.equals(acsn)){
        		dataMap.setPoitment(getString(R.string.gps_arr_working));
        		SharedPreferences share = getApplicationContext().getSharedPreferences("arrlist", MODE_PRIVATE);
        	}
        }
    }

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				GeoPoint point1 = new GeoPoint(lagitude, longitude);
				// Current fix converted from degrees to microdegrees to match the saved point,
				// e.g. 39.915 becomes 39915000.
				GeoPoint point2 = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude()* 1e6));
				double length = DistanceUtil.getDistance(point1,point2);
				UtilLog.d("gpsdev", "MyLocationListenner onReceiveLocation!!"+"length:"+length);
				// Both conditions are needed: distance alone would fire again on every one-second
				// fix inside the radius.
				if(length <= delta && isPushMsg){
					isPushMsg = false;
					Log.d("acsn","Device size "+acsns.size());
					boolean xmppstate = AirApplication.getInstance().isXmppError();
					
					if(xmppstate){
						// Wait up to two minutes for the XMPP connection to come back
						Thread t1 = new Thread(new Runnable(){
							@Override
							public void run() {
								// Polls the XMPP error flag every 2 seconds; once more than 120000
								// ms have passed since startTime it sends 1000 and ends without
								// sending any command.
								boolean xmppState = AirApplication.getInstance().isXmppError();
								long startTime = System.currentTimeMillis();
								while(xmppState){
									try {
										UtilLog.d("xmppdebug", "wait for reconect");
										Thread.sleep(2000);
										xmppState = AirApplication.getInstance().isXmppError();
									    long currentTime = System.currentTimeMillis();
									    int deltaTime = (int)Math.abs(currentTime-startTime);
									    if(deltaTime > 2*60*1000){
									    	handler.sendEmptyMessage(1000);
									    	return;
									    }
									} catch (InterruptedException e) {
										// An interrupt is only logged; the loop keeps polling
										// until the flag clears or time runs out.
										e.printStackTrace();
									}
								}
								// Reached when the loop ended because the flag cleared; the
								// command itself is sent from handler's thread via 1111.
								if(!xmppState){
									UtilLog.d("xmppdebug", "reconect ok,send gps order");
									AirApplication.getInstance().setXmppError(false);
									handler.sendEmptyMessage(1111);
								}
							}
						});
						t1.start();
					}else{
						initArrDev();
					}
				}
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is only started and stopped.
		return null;
	}
}

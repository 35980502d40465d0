/*
 * Location listener that alerts once when the phone comes within delta metres (1000 by default) of
 * a target point. The target is read at construction from the location preferences as int
 * microdegrees. Each non-null fix updates mLocData, computes the distance to the target and shows
 * it in a toast. When that distance is within delta and isPushMsg is set, the listener speaks a
 * prompt and posts a notification that opens SetTimeActivity. It then clears isPushMsg, so later
 * fixes stay silent until the flag is set again.
 */
package com.syvovio.acsmart.gps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.iflytek.speech.SynthesizerPlayer;

/**
 * 定位SDK监听函数
 */
public class MyLocationListener implements BDLocationListener{
	private LocationData mLocData;
	private Context context;
	private SynthesizerPlayer player;
	/**
	 * Static, so each new listener overwrites the target for all instances.
	 */
	private static double lagitude = 0.0; 
	private static double longitude = 0.0;
	private NotificationManager mNM;// 通知管理
	private Notification mNotify;
	private static final String APPID = "appid=YOUR_APP_ID"; // 应用ID
	/**
	 * Shared one-shot gate: it is cleared after an alert and never set back inside this class.
	 */
	public static boolean isPushMsg = true;// 是否推送消息
	public static double delta = 1000; //指定范围
	public MyLocationListener(Context context) {
		this.context = context;	
		mLocData = new LocationData();
		SharedPreferences share = context.getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
		// Target read as int microdegrees and converted to degrees; 0,0 is used when nothing is saved.
		lagitude = share.getInt("lat", 0) / 1E6;
		longitude = share.getInt("lon", 0) / 1E6;
		mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotify = new Notification();// 消息内容 
		Intent mIntent = new Intent(context,SetTimeActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, mIntent, 0);
		mNotify.icon = R.drawable.air_icon;// 消息条图标
		mNotify.setLatestEventInfo(context.getApplicationContext(), "提醒", "是否打开空调", contentIntent);// 消息内容
		// 创建合成对象
		player = SynthesizerPlayer.createSynthesizerPlayer(context, APPID);
		//设置发音人
		player.setVoiceName("xiaoyan");
		player.setSpeed(60);//设置合成音语速
		player.setVolume(70);//设置合成音音量
	}
	
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if(location!=null){
			   UtilLog.d("airlog","onReceiveLocation method:"+System.currentTimeMillis());
	            mLocData.latitude = location.getLatitude();
	            mLocData.longitude = location.getLongitude();
	            //如果不显示定位精度圈，将accuracy赋值为0即可
	            mLocData.accuracy = location.getRadius();
	            UtilLog.d("airlog", mLocData.accuracy+"");
	            mLocData.direction = location.getDerect();
	            UtilLog.d("airlog", mLocData.latitude+","+mLocData.longitude);       
			// The target goes from degrees back to microdegrees, so 31500000 saved becomes 31.5
			// and then 31500000 again.
			GeoPoint locate =  new  GeoPoint((int) (lagitude*1E6), 
					(int) (longitude*1E6));//保存的目标位置坐标
			GeoPoint p =  new  GeoPoint( (int) (location.getLatitude()*1E6),
					(int) (location.getLongitude()*1E6));//当前位置经纬度坐标
			double d = DistanceUtil.getDistance(locate, p);//两点直接的距离
			Toast.makeText(context.getApplicationContext(), "Distance between two points is "+d, Toast.LENGTH_SHORT).show();
			UtilLog.d("airlog", "范围："+delta);
	        // The boundary counts as in range: exactly 1000 m with delta 1000 still alerts.
	        if(d<=delta && isPushMsg){
	        	UtilLog.d("airlog", "located in space, would you like to open the airConditioner?");
	        	player.playText("您已到达预定范围，是否预约开机", null, null);
	        	// Uses notification id 0, so a repeat alert replaces the earlier one.
	        	mNM.notify(0, mNotify);// 发送状态消息至系统 
	        	isPushMsg = false;	
	        }
		}
	}
	
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

}

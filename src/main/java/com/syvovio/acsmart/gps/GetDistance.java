/*
 * Measures the phone's distance from a home point saved as int microdegrees under lat and lon,
 * which read as 0,0 if they are absent. isInRange starts a location request. The first non-null
 * fix stores the distance in DevList.distanceFromHome, saves the current position, and stops the
 * client. It then asks AirApplication for the city under enCity, refreshes the ArrDevOut labels,
 * sends the caller's message and cancels the dialog.
 */
package com.syvovio.acsmart.gps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.page1.DevList;

import java.text.DecimalFormat;

public class GetDistance {	
	
	private BDLocationListener listener;
	protected static LocationClient client;
	private Context con;
	private Handler handler;
	private int msg;
	private ProgressDialog dialog;
	private SharedPreferences share;
	
	/**
	 * The constructor only prepares the client and listener; nothing is requested until isInRange
	 * is called.
	 */
	public GetDistance(Context con,Handler handler,int msg,ProgressDialog dialog){
		this.con = con;
		this.handler = handler;
		this.msg = msg;
		this.dialog = dialog;
		client = new LocationClient(this.con.getApplicationContext());
		listener = new MyLocationListenner();
		share = this.con.getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
	}
	
	public void isInRange() {
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        client.setLocOption(option);
        client.registerLocationListener(listener);
        client.start();
	}
	
	class MyLocationListenner implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix leaves the client running and sends no message, so the dialog stays up
            // until a later fix.
            if (location == null){
                return;
            }
            double lat = location.getLatitude()*1E6;
            double lon = location.getLongitude()*1e6;
            GeoPoint locate =  new  GeoPoint(share.getInt("lat", 0),share.getInt("lon", 0));//家的经纬度坐标           
            GeoPoint p =  new  GeoPoint( ( int )(lat),(int)(lon));//当前位置经纬度坐标
            double d = DistanceUtil.getDistance(locate, p);//两点直接的距离
            DevList.distanceFromHome = d;
            /***********存储手机当前的经纬度**************/
            share.edit().putString("mylat", lat+"").commit();
            share.edit().putString("mylon", lon+"").commit();
            client.stop();
           /**
             * 获取当前城市名称
             */
            lat = location.getLatitude()*1E6;
            lon = location.getLongitude()*1e6;
            p =  new  GeoPoint( ( int )(lat),(int)(lon));//当前位置经纬度坐标            
            AirApplication.getInstance().getCityName(p,"enCity");
            
            //显示离家距离
    		if(ArrDevOut.arr_in_txt1 != null && ArrDevOut.arr_out_txt1 != null){
    			//设置离家距离显示
    			DecimalFormat df=new DecimalFormat("0.00");
    			// Converts metres to kilometres at two decimals, so 1234.5 m shows as 1.23KM.
    			String s = df.format(DevList.distanceFromHome/1000)+"KM";
    			ArrDevOut.arr_in_txt1.setText(s);
    			ArrDevOut.arr_out_txt1.setText(s);
    			ArrDevOut.arr_in_txt1.invalidate();
    			ArrDevOut.arr_out_txt1.invalidate();
    		}
    		
    		// The message is sent whether or not the labels were updated; the dialog may be null.
    		handler.sendEmptyMessage(msg);
    		if(dialog != null){
    			dialog.cancel();
    		}
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }     
    }
}

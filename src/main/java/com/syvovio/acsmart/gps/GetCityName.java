/*
 * Starts a one-shot location request on construction, with GPS on and bd09ll coordinates. The
 * first non-null fix becomes a microdegree GeoPoint, which is passed to AirApplication.getCityName
 * under the key airCity, and then the client is stopped.
 */
package com.syvovio.acsmart.gps;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.application.AirApplication;

/**
 * 
 * 获取地理位置当前城市名称
 *
 */

public class GetCityName {	
	
	private BDLocationListener listner;
	protected static LocationClient client;
	
	public GetCityName(Context con){
		client = new LocationClient(con.getApplicationContext());
		listner = new MyLocationListenner();
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        client.setLocOption(option);
        client.registerLocationListener(listner);
        client.start();
	}	
	
	class MyLocationListenner implements BDLocationListener{
        /**
         * Captures the static client when the listener is built. The constructor assigns client
         * first, so this is the client the listener was registered on, even if a later instance
         * replaces the static field.
         */
        private final LocationClient ownClient = client;
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null){
                return;
            }
            double lat = location.getLatitude()*1E6;
            double lon = location.getLongitude()*1e6;
            GeoPoint p =  new  GeoPoint( ( int )(lat),(int)(lon));           
            AirApplication.getInstance().getCityName(p,"airCity");            
            ownClient.stop();
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }     
    }
}

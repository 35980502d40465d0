/*
 * Receiver for the repeate action that asks mWebservice for the city of the current AC number. On
 * result code done it fetches that city's PM2.5 and calls getAirRefresh when the reading is above
 * 75. A notexist code only shows a toast, and a null reply or missing server block ends the work.
 */
package com.syvovio.acsmart.airfresh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.UtilLog;
import com.google.gson.Gson;

public class MissionRepeat extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {		
		if("repeate".equals(intent.getAction())) {
			//判断PM2.5是否正常，从而决定是否开启空气清新	
			 String resultCity= ACDataEngine.mWebservice.getCityName(ACDataEngine.getSingleAc().getAcNumber());
			 UtilLog.d("airlog", "resultCity----" + resultCity);
			 Gson gson = new Gson();		 
			 if (resultCity == null) {
				 return;
			 }
			 CityNameFromServer phone = gson.fromJson(resultCity.trim(), CityNameFromServer.class);
			 if (phone == null || phone.server == null) {
				 return;
			 }
			 GetCityJson results = phone.server;			 
			 if("notexist".equals(results.resultcode)){
					Toast.makeText(context, "您还未对所在城市进行设置", Toast.LENGTH_SHORT).show();
			 }else if("done".equals(results.resultcode)){
				 
				 String resultPM25= ACDataEngine.mWebservice.getCityPM25(results.city);
				 // The PM2.5 reply uses the same CityNameFromServer shape, with the reading under
				 // server.pm.
				 CityNameFromServer phone1 = gson.fromJson(resultPM25.trim(), CityNameFromServer.class);			 
				 PM25 pm25 = phone1.server.pm;
				 String pmValue = pm25.pm25;
				 // Takes the leading number before the unit, so "80μg/m3" gives 80; a value
				 // without "μ" is the number alone.
				 int unit = pmValue.indexOf("μ");
				 int pminter = Integer.parseInt(unit < 0 ? pmValue : pmValue.substring(0, unit));
				 
				 // A reading of 75 or below counts as acceptable; 80 starts the refresh.
				 if(75 >= pminter ){
					 UtilLog.d("airlog", "空气质量达标");					 
				 }else{
					 UtilLog.d("airlog", "是否开启空气清新");
					 ACDataEngine.getSingleAc().getAirRefresh();
				 }
			 }		   				
			
		}
	}

}

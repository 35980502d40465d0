/*
 * Shows the user's position on a map and keeps it saved both locally and on the server. When the
 * map key is valid, onCreate builds the map and a one-second location client, then simulates a
 * click: with no saved point it presses locate to take a fresh fix, otherwise lastLocate to load
 * the server copy. The listener draws the first fix it receives and stores it in the "location"
 * preferences as microdegrees. It then uploads that fix with saveCabGPS and stops the client. The
 * map stays invisible until either path has drawn a position.
 */
package com.syvovio.acsmart.gps;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.google.gson.Gson;

public class PositionActivity extends Activity {
	private LocationClient mLocClient;
	private LocationData mLocData;
	private Button mLocate;
	private Button mLastLocate;
	private MapView bMapView = null;
	private MapController bMapController = null;
	/**
	 * Built with the activity, so it exists before initViews registers it with the client.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationOverlay myLocationOverlay = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position);
        // With an invalid key no views or client are set up, so the lifecycle methods below check
        // for null.
        if( AirApplication.getInstance().isMapKeyRight)
        {
    		initViews();
    		initListeners();
    		SharedPreferences share = getApplicationContext().getSharedPreferences("location", MODE_PRIVATE);
    		int latitude = share.getInt("lat", 0);
    		int longtitude = share.getInt("lon", 0);
    		// 0,0 is treated as never located, since getInt returns 0 for missing keys.
    		if(latitude == 0 && longtitude == 0){
    			boolean flag = mLocate.performClick();
    			UtilLog.d("gpsdev", ""+latitude+","+longtitude+"----PositionActivity");
    			UtilLog.d("gpsdev", ""+flag+"---PositionActivity");
    		}else{
    			myLocationOverlay.setData(mLocData);
    			bMapView.refresh();
    			mLastLocate.performClick();
    		}
        }
        else
        {
            Toast.makeText(this, getString(R.string.map_isnot_available), Toast.LENGTH_SHORT).show();
        }
	}
	private void initViews(){
		mLocate = (Button) findViewById(R.id.locate);
		mLastLocate = (Button) findViewById(R.id.lastLocate);
		bMapView = (MapView) findViewById(R.id.bmapView);
		bMapController = bMapView.getController();
		bMapController.setZoom(15f);
		bMapController.enableClick(true);
		bMapView.setBuiltInZoomControls(true);
		
		mLocClient = new LocationClient( this );
		mLocData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        myLocationOverlay = new LocationOverlay(bMapView);
        bMapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.setData(mLocData);
        myLocationOverlay.enableCompass();
        // Hidden until a position arrives, so the map isn't shown at its default center first.
        bMapView.setVisibility(View.INVISIBLE);
	}
	private void initListeners(){
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.locate:
					// The button text acts as the state. While it shows the location label, a
					// click starts the client and relabels the button. Any other label only
					// restores the location label, since the listener uploads the fix itself.
					if(mLocate.getText().toString().equals(getString(R.string.location))){
						Toast.makeText(PositionActivity.this, getString(R.string.locating), Toast.LENGTH_SHORT).show();
						mLocClient.start();
						mLocate.setText(getString(R.string.upload_location));
					}else{
						Toast.makeText(PositionActivity.this, getString(R.string.uploading), Toast.LENGTH_SHORT).show();
						mLocate.setText(getString(R.string.location));
					}
					break;
				case R.id.lastLocate:
					UtilLog.d("gpsdev", "上次图层展示信息");
					AsyncTaskControl gps = new AsyncTaskControl(PositionActivity.this, null);
					AsyncTaskControl.IAirControl control = new AsyncTaskControl.IAirControl() {
						@Override
						public String airControl() {
							// Runs through AsyncTaskControl and hands the server's stored GPS
							// reply, or null, to uiCallback.
							String retString = ACDataEngine.mApp.getCabGPS(ACDataEngine.mUserID);
							return retString;
						}
					};
					AsyncTaskControl.IUiCallback callback = new AsyncTaskControl.IUiCallback() {
						@Override
						public void uiCallback(String ret) {
							SharedPreferences share = getApplicationContext().getSharedPreferences("location", MODE_PRIVATE);
							double latitude = 0,longtitude = 0;
							if(ret != null){
								UtilLog.d("gpsdev", "PositionActivity if method");
								Gson gson = new Gson();
								try{
									// The reply's server.resultcode is comma-separated, with
									// latitude at index 1 and longitude at index 2; e.g.
									// "0,39.9,116.4" gives 39.9 and 116.4. Any parse error leaves
									// both at 0.
									ConstructGpsInfo gpsInfo = gson.fromJson(ret.trim(),ConstructGpsInfo.class);
									String resultcode = gpsInfo.server.resultcode;
									String[] gpsvalues = resultcode.split(",");
									latitude = Float.parseFloat(gpsvalues[1]);
									longtitude = Float.parseFloat(gpsvalues[2]);
									UtilLog.d("gpsdev", gpsvalues[1]+":"+gpsvalues[2]);
								}catch(Exception e){
									e.printStackTrace();
								}
							}else{
								UtilLog.d("gpsdev", "PositionActivity else method");
								// Without a reply, falls back to the local microdegree ints, e.g.
								// 39915000 / 1e6 = 39.915.
								latitude = share.getInt("lat", 0) / 1e6;
								longtitude = share.getInt("lon", 0) / 1e6;
							}
							mLocData.latitude = latitude;
							mLocData.longitude = longtitude;
							myLocationOverlay.setData(mLocData);
							bMapView.refresh();
							// Converted back to microdegrees, since GeoPoint takes ints.
							bMapController.animateTo(new GeoPoint((int)(mLocData.latitude * 1e6),
									(int)(mLocData.longitude * 1e6)));
							bMapView.setVisibility(View.VISIBLE);
						}
					};
					gps.execute(control,callback);
					break;
				}
			}
		};
		mLocate.setOnClickListener(ocl);
		mLastLocate.setOnClickListener(ocl);
	}

	class LocationOverlay extends MyLocationOverlay{
		public LocationOverlay(MapView map) {
			super(map);
		}
	    @Override
	    protected boolean dispatchTap() {
	        return true;
	    }
	}
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			UtilLog.d("gpsdev", "MyLocationListenner onReceiveLocation invoked!");
			if (location != null){
				mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				mLocData.accuracy = location.getRadius();
				UtilLog.d("gpsdev", mLocData.accuracy+"");
				mLocData.direction = location.getDerect();
				myLocationOverlay.setData(mLocData);
				bMapView.refresh();
				GeoPoint point = new GeoPoint ((int)(mLocData.latitude * 1e6),
	                    (int)(mLocData.longitude * 1e6));
	            bMapController.animateTo(point);
				SharedPreferences share = getApplicationContext().getSharedPreferences("location", MODE_PRIVATE);
				SharedPreferences.Editor edit = share.edit();
				// Stored as degrees times 1e6 so ints keep six decimals; MyService reads these
				// keys as its arrival point.
				edit.putInt("lat", (int)(mLocData.latitude * 1E6));
	    		edit.putInt("lon", (int)(mLocData.longitude * 1E6));
	    		AirApplication.getInstance().getCityName(point, "stCity");
	    		
	    		edit.commit();
				// Stopped after one fix, so each locate click yields a single position and upload.
				mLocClient.stop();
				bMapView.setVisibility(View.VISIBLE);
				ACDataEngine.mApp.saveCabGPS(ACDataEngine.mUserID, (float)(mLocData.latitude), (float)(mLocData.longitude));
				UtilLog.d("gpsdev", ""+(float)(mLocData.latitude)+","+(float)(mLocData.longitude)+"上传GPS信息PositionActivity   ");
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {}
	}
	@Override
	protected void onPause() {
		// Null when the map key was wrong and initViews never ran.
		if(bMapView != null){
			bMapView.onPause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		if(bMapView != null){
			bMapView.onResume();
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Stops any fixes still pending before the map they draw on is destroyed.
		if(mLocClient != null){
			mLocClient.stop();
		}
		if(bMapView != null){
			bMapView.destroy();
		}
		super.onDestroy();
	}
}

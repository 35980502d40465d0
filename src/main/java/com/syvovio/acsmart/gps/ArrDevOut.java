/*
 * Shows how far the user is from home for the device whose serial arrives as the "acsn" intent
 * extra, and lets the user book an automatic power-on or send an immediate one. The inner and
 * outer layouts swap by comparing DevList.distanceFromHome with a threshold. Booking sets the
 * device's isAuto entry in MyService.acsns and starts MyService after a delay. It then runs a
 * Baidu route search, and the callback turns the route's average speed into a trigger distance
 * stored in MyService.delta and in the "arrlist" preferences. Cancelling clears those preference
 * keys and the isAuto flag, and stops the GPS client and service when no isAuto entry remains.
 */
package com.syvovio.acsmart.gps;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.DevList;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * Registers itself as the XMPPObserver type, but every observer callback below is empty, so XMPP
 * events change nothing here; the turn-on button is the only view that uses this class's onClick.
 */
public class ArrDevOut extends Activity implements View.OnClickListener,
		XMPPObserver {

	private TextView arr_out_txt3;
	private TextView arr_info;
	/**
	 * Static so the broadcast receiver can check it; its label doubles as booking state, because
	 * the booking listener compares its text with cancel_arr to decide whether a click cancels.
	 */
	public static Button arr_dev_outer;
	private Button arr_dev_turnon;
	private String acsn;
	private XmppControl.DeviceChat chat;
	/**
	 * Created only when a booking is confirmed and cancelled only on the cancel path, so it stays
	 * null in an instance that never confirmed.
	 */
	private Timer timer;
	/**
	 * The "arrlist" preferences: key acsn holds "arr" while booked, acsn+"range" holds the trigger
	 * distance in metres as a decimal string, and acsn+"status" is removed on cancel.
	 */
	private SharedPreferences share;
	/**
	 * Index into R.array.home_list: 0 drive, 1 transit, 2 walk; starts at 2 to match the item the
	 * dialog pre-checks.
	 */
	private int ways2Home = 2;
	/**
	 * Trigger distance in metres, written by whichever route callback succeeds.
	 */
	private int length;
	/**
	 * Static text views that initViews fills with the formatted distance, such as "1.23KM".
	 */
	public static TextView arr_out_txt1, arr_in_txt1;

	/**
	 * Runs on the main thread; code 222 is the message code given to GetDistance in the booking
	 * listener.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 222:
				// Uses a fixed 1000 m cut-off rather than the stored range; at exactly 1000 m the
				// inner layout is shown.
				if (DevList.distanceFromHome <= 1000) {
					final RelativeLayout inner = (RelativeLayout) findViewById(R.id.inner);
					final RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
					inner.setVisibility(View.VISIBLE);
					outer.setVisibility(View.INVISIBLE);
				} else {
					final RelativeLayout inner = (RelativeLayout) findViewById(R.id.inner);
					final RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
					inner.setVisibility(View.INVISIBLE);
					outer.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}

	};

	// 预约结束后重置按钮文字并关闭当前页面
	private BroadcastReceiver updateArrInfo = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Listens for "com.syvovio.arr.FINISHED" as registered in onCreate; it resets the
			// label and closes the page only once the static button has been bound.
			if (arr_dev_outer != null) {
				arr_dev_outer.setText(ArrDevOut.this
						.getString(R.string.need_arr));
				ArrDevOut.this.finish();
			}
		}
	};

	/**
	 * Order matters: acsn must be read before initViews, which reads preferences keyed by it, and
	 * initListener must follow initViews because it uses share and arr_dev_outer.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arr_dev_out);
		acsn = this.getIntent().getStringExtra("acsn");
		initViews();
		initListener();
		// Falls back to "720" when no booking stored a range; for example, with range 720, a
		// distance of 500 shows the inner layout and 800 shows the outer one. parseInt relies on
		// the route callbacks having stored a plain integer string.
		final String range = share.getString(acsn + "range", "720");
		if (DevList.distanceFromHome <= Integer.parseInt(range)) {
			final RelativeLayout inner = (RelativeLayout) findViewById(R.id.inner);
			final RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
			inner.setVisibility(View.VISIBLE);
			outer.setVisibility(View.INVISIBLE);
		} else {
			final RelativeLayout inner = (RelativeLayout) findViewById(R.id.inner);
			final RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
			inner.setVisibility(View.INVISIBLE);
			outer.setVisibility(View.VISIBLE);
		}

		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.syvovio.arr.FINISHED");
		// 注册广播
		registerReceiver(updateArrInfo, filter);
	}

	/**
	 * Only the turn-on button is routed here; arr_dev_outer gets its own listener in initListener.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arr_dev_turnon:
			openDev();
			break;
		}
	}

	/**
	 * 点火操作
	 */
	private void openDev() {
		// Opens a new device chat for acsn on every press; the command JSON takes its serial from
		// ACDataEngine.getSingleAc() and is built with Utils before being sent.
		chat = XmppControl.createDeviceChatGPS(acsn, ACDataEngine.mUserID);
		try {
			Utils utils = new Utils();
			String jasonString = utils
					.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID,
							ACDataEngine.getSingleAc().sn, "1281",
							0, 1, Integer.toString(1));
			// A NotConnectedException is only printed, while an XMPPException from the outer block
			// shows the power_on_failed toast.
			try {
				chat.newChat.sendMessage(jasonString);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
		} catch (XMPPException e) {
			Toast.makeText(ArrDevOut.this, getString(R.string.power_on_failed),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * Must run after setContentView because every lookup here goes through findViewById on the
	 * inflated layout.
	 */
	private void initViews() {
		arr_out_txt1 = (TextView) findViewById(R.id.arr_out_txt1);
		arr_out_txt3 = (TextView) findViewById(R.id.arr_out_txt3);
		arr_in_txt1 = (TextView) findViewById(R.id.arr_in_txt1);
		arr_dev_outer = (Button) findViewById(R.id.arr_dev_outer);
		share = this.getApplicationContext().getSharedPreferences("arrlist",
				MODE_PRIVATE);
		arr_info = (TextView) findViewById(R.id.arr_info);

		UtilLog.d("share.getString(acsn, none).equals(arr):"
				+ share.getString(acsn, "none").equals("arr"));
		// A stored value of "arr" means a booking exists, so the button opens in its cancel state.
		if (share.getString(acsn, "none").equals("arr")) {
			arr_dev_outer.setText(getString(R.string.cancel_arr));
			arr_info.setText(getString(R.string.ac_will_open_in_distance));
		}
		arr_dev_turnon = (Button) findViewById(R.id.arr_dev_turnon);
		arr_dev_turnon.setOnClickListener(this);
		// DecimalFormat "0.00" gives two decimals: a distanceFromHome of 1234 becomes 1.234, shown
		// as "1.23KM", and 500 becomes "0.50KM".
		DecimalFormat df = new DecimalFormat("0.00");
		String temp = df.format((double) DevList.distanceFromHome / 1000) + "KM";
		arr_out_txt1.setText(temp);
		arr_in_txt1.setText(temp);
		arr_out_txt3.setText(this.getString(R.string.your_distance_to_home)
				+ temp);
	}

	/**
	 * Clears isAuto on the first entry with the same serial but keeps the entry in the list; does
	 * nothing when no entry matches.
	 */
	private void deleteAcsn(String acsn) {
		if (MyService.acsns.size() != 0) {
			for (SingleDevInfo info : MyService.acsns) {
				if (acsn.equals(info.sn)) {
					info.isAuto = false;
					break;
				}
			}
		}
	}

	/**
	 * True as soon as any entry is still marked isAuto; an empty list returns false.
	 */
	public static boolean hasAutoAcsn() {
		for (SingleDevInfo info : MyService.acsns) {
			if (info.isAuto)
				return true;
		}
		return false;
	}

	/**
	 * Reuses an existing entry by setting its isAuto and returning; otherwise it appends a new
	 * isAuto entry, and both branches append the same way.
	 */
	private void setAcsn(String acsn) {

		if (MyService.acsns.size() != 0) {
			for (int i = 0; i < (MyService.acsns.size()); i++) {
				if (acsn.equals(MyService.acsns.get(i).sn)) {
					MyService.acsns.get(i).isAuto = true;
					return;
				}
			}
			SingleDevInfo info = new SingleDevInfo();
			info.sn = acsn;
			info.isAuto = true;
			MyService.acsns.add(info);
			Log.d("acsn", "add device success!!!");
		} else {
			SingleDevInfo info = new SingleDevInfo();
			info.sn = acsn;
			info.isAuto = true;
			MyService.acsns.add(info);
			Log.d("acsn", "add device success!!!");
		}
	}

	/**
	 * The click has three outcomes: with no "arr" marker (default "none") it starts a distance
	 * check and opens the mode dialog; with a marker and the cancel label it cancels; with a
	 * marker but another label it does nothing.
	 */
	private void initListener() {
		View.OnClickListener ocl = new View.OnClickListener() {
			public void onClick(View v) {
				UtilLog.d("share.getString(acsn, none).equals(none):"
						+ share.getString(acsn, "none").equals("none"));
				if (share.getString(acsn, "none").equals("none")) {
					// The handler and code 222 are passed in so a result can come back through
					// handleMessage.
					GetDistance distance = new GetDistance(ArrDevOut.this,
							handler, 222, null);
					distance.isInRange();

					createDialog();
				} else if (arr_dev_outer.getText().toString()
						.equals(getString(R.string.cancel_arr))) {// 点击了取消预约
					arr_dev_outer.setText(getString(R.string.need_arr));
					arr_info.setText(getString(R.string.is_arr_now));

					// Removing all three keys makes the next onCreate fall back to the default
					// range of 720 and show the un-booked label.
					share.edit().remove(acsn).commit();
					share.edit().remove(acsn + "status").commit();
					share.edit().remove(acsn + "range").commit();
					// 删除Notification
					NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					// Cancels notification id 0.
					mNM.cancel(0);

					deleteAcsn(acsn);
					// 列表界面刷新预约状态
					refreshArrStatus(false);

					// The timer is null when the booking was made by an earlier instance of this
					// page, so the check avoids a NullPointerException.
					if (timer != null)
						timer.cancel();
					// The GPS client and service are stopped only when no entry in
					// MyService.acsns is still marked isAuto. deleteAcsn only clears isAuto and
					// never removes entries, so this checks active entries, not the count.
					if (!hasAutoAcsn()) {
						if (null != MyService.client) {
							MyService.client.stop();
							stopService(new Intent(ArrDevOut.this, MyService.class));
							UtilLog.d("gpsdebug", "cancel arr invoked");
						}
					}
				}
			}

		};
		arr_dev_outer.setOnClickListener(ocl);

	}

	/**
	 * ways2Home changes only when the user taps an item, so confirming without tapping uses its
	 * current value, which is 2 on a fresh page.
	 */
	private void createDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.your_ways_to_home))
				.setSingleChoiceItems(R.array.home_list, 2,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ways2Home = which;
							}

						})
				.setPositiveButton(getString(R.string.share_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The task runs once, 10000 ms later on the timer's thread, and
								// starts MyService only if it is not already listed as running.
								timer = new Timer();
								TimerTask task = new TimerTask() {
									public void run() {
										if (!isServiceRunning(ArrDevOut.this,
												"com.syvovio.acsmart.gps.MyService")) {
											Intent i = new Intent(
													ArrDevOut.this, MyService.class);
											startService(i);
										}
									}
								};
								timer.schedule(task, 10000);
								arr_info.setText(getString(R.string.ac_will_open_in_distance));
								arr_dev_outer
										.setText(getString(R.string.cancel_arr));

								// Marks the device as auto before the route search runs, so the
								// entry stays marked even when the search later fails.
								setAcsn(acsn);

								// The start point comes from string coordinates that are parsed
								// and truncated to int for GeoPoint, while the end point uses the
								// int keys "lat" and "lon" of the same preferences.
								SharedPreferences location = getApplicationContext()
										.getSharedPreferences("location",
												MODE_PRIVATE);
								double lat = Double.parseDouble(location
										.getString("mylat", "111"));
								double lon = Double.parseDouble(location
										.getString("mylon", "222"));
								GeoPoint point = new GeoPoint((int) lat,
										(int) lon);
								String stCity = location.getString("stCity",
										"start");
								UtilLog.d("gpsdebug", "stCity is " + stCity);
								String enCity = location.getString("enCity",
										"end");
								UtilLog.d("gpsdebug", "enCity is " + enCity);
								
								// Picks exactly one search; a value outside 0 to 2 would start
								// none, and the transit search takes no end city.
								if (ways2Home == 0) {
									initDrivePlanNode(point, stCity, enCity);
								} else if (1 == ways2Home) {
									initTransitPlanNode(point, stCity);
								} else if (2 == ways2Home) {
									initWalkPlanNode(point, stCity, enCity);
								}

							}
						})
				.setNegativeButton(getString(R.string.share_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	// 步行规划
	private void initWalkPlanNode(GeoPoint stpoint, String stCity, String enCity) {
		// The success callback derives the trigger distance from walking speed, for example 1200 m
		// over 900 s gives 1.33 m/s, truncated to 1, so length is 1 × 600 = 600 m. The catch only
		// covers building the nodes and issuing the search, and it sets MyService.delta to 720
		// there.
		try {
			MKPlanNode stNode = new MKPlanNode();
			stNode.pt = stpoint;
			MKPlanNode enNode = new MKPlanNode();
			SharedPreferences location = this.getApplicationContext()
					.getSharedPreferences("location", MODE_PRIVATE);
			int lat = location.getInt("lat", 0);
			int lon = location.getInt("lon", 0);
			GeoPoint enPoint = new GeoPoint(lat, lon);
			enNode.pt = enPoint;
			MKSearch search = new MKSearch();
			search.init(AirApplication.getInstance().mBMapManager,
					new MyMKSearch() {
						@Override
						public void onGetWalkingRouteResult(
								MKWalkingRouteResult res, int error) {
							super.onGetWalkingRouteResult(res, error);
							if (error == 0 && res != null) {
								Toast.makeText(
										ArrDevOut.this,
										ArrDevOut.this
												.getString(R.string.arr_success),
										Toast.LENGTH_SHORT).show();
								refreshArrStatus(true);
								// Only the first plan's first route is used, and its time and
								// distance feed the speed.
								MKRoute route = res.getPlan(0).getRoute(0);
								UtilLog.d(
										"gpsdebug",
										"MKTransitRoutePlan WalkMode time is "
												+ res.getPlan(0).getTime()
												+ ",Distance is "
												+ res.getPlan(0).getDistance());
								int time = route.getTime();
								int distance = route.getDistance();
								float speed = distance / (float) time;
								UtilLog.d("gpsdebug",
										"OnGetWalkingRouteResult Distance is "
												+ distance + "m, and time is "
												+ time + "s, finally the speed is "
												+ speed + "m/s");
								// 按当前速度十分钟的路程作为开机距离
								length = ((int) speed) * 10 * 60;
								UtilLog.d("gpsdebug",
										"OnGetWalkingRouteResult Service length is "
												+ length);
								// The same length goes to MyService.delta and to acsn+"range",
								// which is the value onCreate reads back on the next visit.
								MyService.delta = length;

								share.edit()
										.putString(
												acsn + "range",
												new StringBuilder().append(
														length).toString())
										.commit();
								// Re-applies the inner or outer toggle with the new length just
								// before finish closes the page.
								if (DevList.distanceFromHome <= length) {
									final RelativeLayout inner = (RelativeLayout) findViewById(R.id.inner);
									final RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
									inner.setVisibility(View.VISIBLE);
									outer.setVisibility(View.INVISIBLE);
								} else {
									final RelativeLayout inner = (RelativeLayout) findViewById(R.id.inner);
									final RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
									inner.setVisibility(View.INVISIBLE);
									outer.setVisibility(View.VISIBLE);
								}
								
								ArrDevOut.this.finish();

							} else {
								Toast.makeText(
										ArrDevOut.this,
										ArrDevOut.this
												.getString(R.string.arr_failed),
										Toast.LENGTH_SHORT).show();

								// A failed search still stores the "arr" marker and marks the
								// device as booked, so the page shows a booking even without a
								// computed range.
								share.edit().putString(acsn, "arr").commit();
								refreshArrStatus(true);

							}
						}

					});
			search.walkingSearch(stCity, stNode, enCity, enNode);
		} catch (Exception e) {
			e.printStackTrace();
			MyService.delta = 720;
		}
	}

	// 公交规划
	private void initTransitPlanNode(GeoPoint stpoint, String stCity) {
		// Same flow as the walking search, but the timing comes from the whole MKTransitRoutePlan:
		// for example 6000 m over 1200 s gives 5 m/s, so length is 3000 m. Failure shows
		// transit_arr_failed instead of arr_failed.
		try {
			MKPlanNode stNode = new MKPlanNode();
			stNode.pt = stpoint;
			MKPlanNode enNode = new MKPlanNode();
			SharedPreferences location = this.getApplicationContext()
					.getSharedPreferences("location", MODE_PRIVATE);
			int lat = location.getInt("lat", 0);
			int lon = location.getInt("lon", 0);
			GeoPoint enPoint = new GeoPoint(lat, lon);
			enNode.pt = enPoint;
			MKSearch search = new MKSearch();
			search.init(AirApplication.getInstance().mBMapManager,
					new MyMKSearch() {
						@Override
						public void onGetTransitRouteResult(
								MKTransitRouteResult res, int error) {
							super.onGetTransitRouteResult(res, error);
							if (error == 0 && res != null) {
								Toast.makeText(
										ArrDevOut.this,
										ArrDevOut.this
												.getString(R.string.arr_success),
										Toast.LENGTH_SHORT).show();
								refreshArrStatus(true);
								final MKTransitRoutePlan route = res.getPlan(0);
								UtilLog.d(
										"gpsdebug",
										"MKTransitRoutePlan TransitMode time is "
												+ res.getPlan(0).getTime()
												+ ",Distance is "
												+ res.getPlan(0).getDistance());
								int time = route.getTime();
								int distance = route.getDistance();
								float speed = distance / (float) time;
								UtilLog.d(
										"gpsdebug",
										"OnGetTransitRouteResult Distance is "
												+ distance + "m, and time is "
												+ time + "s, finally the speed is "
												+ speed + "m/s");
								// 按当前速度十分钟的路程作为开机距离
								length = ((int) speed) * 10 * 60;
								UtilLog.d("gpsdebug",
										"OnGetTransitRouteResult Service length is "
												+ length);
								MyService.delta = length;

								share.edit()
										.putString(
												acsn + "range",
												new StringBuilder().append(
														length).toString())
										.commit();
								if (DevList.distanceFromHome <= length) {
									final RelativeLayout inner = (RelativeLayout) findViewById(R.id.inner);
									final RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
									inner.setVisibility(View.VISIBLE);
									outer.setVisibility(View.INVISIBLE);
								} else {
									final RelativeLayout inner = (RelativeLayout) findViewById(R.id.inner);
									final RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
									inner.setVisibility(View.INVISIBLE);
									outer.setVisibility(View.VISIBLE);
								}
								
								ArrDevOut.this.finish();
							} else {
								Toast.makeText(
										ArrDevOut.this,
										ArrDevOut.this
												.getString(R.string.transit_arr_failed),
										Toast.LENGTH_SHORT).show();
								share.edit().putString(acsn, "arr").commit();
								refreshArrStatus(true);
							}
						}

					});
			// The transit search takes only the start city, unlike the walking and driving
			// searches.
			search.transitSearch(stCity, stNode, enNode);
		} catch (Exception e) {
			MyService.delta = 720;
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Updates the appointment text on the device in the app's list whose acsn matches; true also
	 * writes the "arr" marker, while false leaves the preferences alone because the cancel path
	 * removes the keys itself. An empty acsn skips every device.
	 */
	private void refreshArrStatus(boolean flag) {
		LinkedList<Device> mRemoteListDevices = AirApplication.getInstance()
				.getDevList();
		if (mRemoteListDevices.size() > 0) {
			for (Device dev : mRemoteListDevices) {
				if (!TextUtils.isEmpty(acsn))
					if (acsn.equals(dev.acsn)) {
						if (flag) {
							dev.setPoitment(getString(R.string.already_appointment));
							share.edit().putString(acsn, "arr").commit();
						} else {
							dev.setPoitment(getString(R.string.no_appointment));
						}
					}
			}
		}
	}

	// 驾车规划
	private void initDrivePlanNode(GeoPoint stpoint, String stCity, String enCity) {
		// Same flow as the walking search, using the first route of the first driving plan.
		try {
			MKPlanNode stNode = new MKPlanNode();
			stNode.pt = stpoint;
			MKPlanNode enNode = new MKPlanNode();
			SharedPreferences location = this.getApplicationContext()
					.getSharedPreferences("location", MODE_PRIVATE);
			int lat = location.getInt("lat", 0);
			int lon = location.getInt("lon", 0);
			GeoPoint enPoint = new GeoPoint(lat, lon);
			enNode.pt = enPoint;
			MKSearch search = new MKSearch();
			search.init(AirApplication.getInstance().mBMapManager,
					new MyMKSearch() {
						@Override
						public void onGetDrivingRouteResult(
								MKDrivingRouteResult res, int error) {
							super.onGetDrivingRouteResult(res, error);
							if (error == 0 && res != null) {
								Toast.makeText(
										ArrDevOut.this,
										ArrDevOut.this
												.getString(R.string.arr_success),
										Toast.LENGTH_SHORT).show();
								refreshArrStatus(true);
								MKRoute route = res.getPlan(0).getRoute(0);
								UtilLog.d(
										"gpsdebug",
										"MKTransitRoutePlan DriveMode time is "
												+ res.getPlan(0).getTime()
												+ ",Distance is "
												+ res.getPlan(0).getDistance());
								int time = route.getTime();
								int distance = route.getDistance();
								float speed = distance / (float) time;
								// 车速较快时调低估算速度
								if (5.0f <= speed) {
									speed -= 4.0f;
								}
								UtilLog.d("gpsdebug",
										"OnGetDrivingRouteResult Distance is "
												+ distance + "m, and time is "
												+ time + "s, finally the speed is "
												+ speed + "m/s");
								// 按当前速度十分钟的路程作为开机距离
								length = ((int) speed) * 10 * 60;
								UtilLog.d("gpsdebug",
										"OnGetTransitRouteResult Service length is "
												+ length);
								MyService.delta = length;

								share.edit()
										.putString(
												acsn + "range",
												new StringBuilder().append(
														length).toString())
										.commit();
								if (DevList.distanceFromHome <= length) {
									final RelativeLayout inner = (RelativeLayout) findViewById(R.id.inner);
									final RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
									inner.setVisibility(View.VISIBLE);
									outer.setVisibility(View.INVISIBLE);
								} else {
									final RelativeLayout inner = (RelativeLayout) findViewById(R.id.inner);
									final RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
									inner.setVisibility(View.INVISIBLE);
									outer.setVisibility(View.VISIBLE);
								}

								ArrDevOut.this.finish();
							} else {
								Toast.makeText(
										ArrDevOut.this,
										ArrDevOut.this
												.getString(R.string.arr_failed),
										Toast.LENGTH_SHORT).show();
								share.edit().putString(acsn, "arr").commit();
								refreshArrStatus(true);
							}
						}

					});
			search.drivingSearch(stCity, stNode, enCity, enNode);
		} catch (Exception e) {
			MyService.delta = 720;
			e.printStackTrace();
		}
	}

	/**
	 * Implements every MKSearchListener method as a no-op, so each search can override just the
	 * callback it needs; the overrides' super calls therefore do nothing.
	 */
	class MyMKSearch implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
		}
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
		public void onGetBusDetailResult(MKBusLineResult busLineResult,
				int error) {
		}
		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}
		@Override
		public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {
		}
		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type,
				int error) {

		}
		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
			
       }
	}

	/**
	 * Unregisters the receiver registered in onCreate; this runs however the page closes,
	 * including the finish calls in the route callbacks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UtilLog.d("gpsdebug", "------------------ArrDevOut onDestroy method invoked------------");
		unregisterReceiver(updateArrInfo);
	}

	/**
	 * Asks ActivityManager for at most 30 running services and compares each full class name, so a
	 * service beyond those 30 is reported as not running; an empty list returns false at once.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public interface ArrDevCallBack {
		public void gpsStart(String sn);
	}

	/**
	 * All XMPPObserver callbacks are empty, so messages, roster changes, presence and status
	 * updates are ignored by this page.
	 */
	@Override
	public void processMessage(String from, String message_body) {

	}

	@Override
	public void entriesAdded() {

	}

	@Override
	public void entriesDeleted() {

	}

	@Override
	public void entriesUpdated() {

	}

	@Override
	public void presenceChanged() {

	}

	@Override
	public void updateFriend() {

	}

	@Override
	public void updateStatus(String message_body, boolean isOffline) {

	}

	@Override
	public void updateConflict(boolean message_body) {

	}
}

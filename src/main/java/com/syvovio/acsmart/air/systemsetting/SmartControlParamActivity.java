/*
 * Settings screen for an air-conditioner's reminder mode, filter-screen notice type, air-quality
 * threshold and air-quality city. initContentView builds it in a fixed order: bind views and
 * listeners, fill them from the "location" preferences and the current unit, scale text, then
 * check the reminder button. Each choice is sent through SmartCommand. Threshold and filter-notice
 * choices are also stored either in ACDataEngine.mStatus or through LocalDataManage, depending on
 * ACDataEngine.mMode, while the reminder choice goes to mStatus in every mode. City work runs
 * through AsyncTaskControl: queryCity can lead to setCity and queryPm25, and successful replies
 * update both the views and the "location" preferences that updateView reads on the next start.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.LocalDataManage;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.InfraredBaseActivity;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.SlipButton;
import com.syvovio.acsmart.air.widget.util.ViewScaleUtil;
import com.syvovio.acsmart.airfresh.CityNameFromServer;
import com.syvovio.acsmart.airfresh.GetCityJson;
import com.syvovio.acsmart.airfresh.PM25;
import com.syvovio.acsmart.settings.SetCity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * titleTextView, switch_view and back_exit, used in initTitleBarView, are inherited from
 * InfraredBaseActivity, and the empty message and roster callbacks near the end override its
 * methods.
 */
public class SmartControlParamActivity extends InfraredBaseActivity{

	private Context mContext;
	private RadioGroup childNoteType,screenNoteType;

	private SmartCommand smartCommand;

	private TextView city_name, city_air_aqi, city_air_pm2;
	private ImageView change_city;
	
	private TextView airClean;
	private Spinner threshold;
	private SlipButton threshold_switch;
	/**
	 * Unit serial taken from the launching intent's "acsn" extra and passed to the city web calls.
	 */
	private String acsn;

	protected int selecteType;
	/**
	 * Last accepted filter-notice type, 0 or 1; the SMS branch in modes 0 and 2 uses it to put
	 * back the previous button.
	 */
	protected int selecteScreenType;
	protected String mSelecteRunTime;
	/**
	 * Label text of the selected threshold row; in this class it is only logged.
	 */
	protected String mThresholdType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initTitleBarView();
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.smart_control_param);
		// initView must run first: it creates smartCommand and binds the views that updateView,
		// scaleView and refreshPage use. It also registers the listeners, so the spinner selection
		// and screen-monitor check that updateView makes are reported to them and sent as commands
		// as well.
		initView();
		updateView();
		scaleView();
		refreshPage();
	}

	private void refreshPage() {
		// Only 0, 1 and 2 check a button; any other value leaves the group as the layout set it.
		// Checking by code does not fire the per-button click listeners, so nothing is sent back
		// here.
		int mode = smartCommand.getSmartRemind();
		switch (mode) {
		case 0:
			RadioButton notip = (RadioButton) findViewById(R.id.child_notip);
			notip.setChecked(true);
			break;
		case 1:
			RadioButton app = (RadioButton) findViewById(R.id.child_app);
			app.setChecked(true);
			break;
		case 2:
			RadioButton sms = (RadioButton) findViewById(R.id.child_sms);
			sms.setChecked(true);
			break;
		default:
			break;
		}
	}

	private void initTitleBarView() {
		//show title
		titleTextView.setText(getString(R.string.param_set));
		// The title bar's switch has no role on this screen, and back only finishes this activity.
		switch_view.setVisibility(View.GONE);
		back_exit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}

	private void initView() {
		mContext = this;
		smartCommand = new SmartCommand(this);
		airClean = (TextView) findViewById(R.id.air_cleaner_set);
		city_air_aqi = (TextView) findViewById(R.id.city_air_aqi);
		city_air_pm2 = (TextView) findViewById(R.id.city_air_pm2);
		childNoteType = (RadioGroup) findViewById(R.id.child_note_way);
		screenNoteType = (RadioGroup) findViewById(R.id.screen_monitor_note_way);
		ImageView view_disable_image = (ImageView) findViewById(R.id.view_disable_image);
		// The overlay image covers the settings. Device types 1, 3 and 4 show it, and types 2 and
		// 5 hide it only in mode 1; any other type, a null unit, or 2 and 5 in other modes keep
		// the layout's visibility.
		ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
		if(controlSingleAc != null){
			switch (controlSingleAc.getDeviceType()) {
			case 1:
			case 3:
			case 4:
				view_disable_image.setVisibility(View.VISIBLE);
				break;
			case 2:
			case 5:
				if (ACDataEngine.mMode == 1) {
					view_disable_image.setVisibility(View.GONE);
				}
				break;
			}
		}
		// ImageView.setAlpha(int) takes 0 to 255, so 192 draws the overlay about three-quarters
		// opaque.
		view_disable_image.setAlpha(192);
		// swallows clicks so the covered controls stay inactive
		view_disable_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

		city_name = (TextView) findViewById(R.id.city_name);

		change_city = (ImageView) findViewById(R.id.change_city);

		threshold = (Spinner) findViewById(R.id.threshold);
		threshold_switch = (SlipButton) findViewById(R.id.threshold_switch);
		initListner();
		// acsn is read here because queryCity needs it, and only mode 1 contacts the server for
		// the city.
		Intent intent = getIntent();
		acsn = intent.getStringExtra("acsn");
		if (ACDataEngine.mMode == 1) {
			queryCity(acsn);
		}
	}

	private void initListner(){
		
		airClean.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Attached to the group itself, so it fires only for clicks on the group's own area;
		// button clicks go to the per-button listeners below, and an unknown id sends nothing.
		View.OnClickListener typeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byte mode = 0;
				switch (v.getId()) {
				case R.id.child_notip:
					mode = 0;
					ACDataEngine.mStatus.ac0x0546 = "0";
					break;
				case R.id.child_app:
					mode = 1;
					ACDataEngine.mStatus.ac0x0546 = "1";
					break;
				case R.id.child_sms:
					mode = 2;
					ACDataEngine.mStatus.ac0x0546 = "2";
					break;
				default:
					return;
				}
				smartCommand.setSmartRemind(mode);
			}
		};
		childNoteType.setOnClickListener(typeClickListener);

		// Each button's own listener sets ac0x0546 to the same digit it sends, so the status
		// mirror and the command stay equal. A tap leaves a radio button checked, so the isChecked
		// test passes on a normal tap.
		View.OnClickListener typeClickListener1 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((RadioButton) v).isChecked()) {
					ACDataEngine.mStatus.ac0x0546 = "0";
					smartCommand.setSmartRemind(((byte) 0));
				}
			}
		};
		RadioButton noTipRead = (RadioButton) findViewById(R.id.child_notip);

		noTipRead.setOnClickListener(typeClickListener1);

		View.OnClickListener typeClickListener2 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((RadioButton) v).isChecked()) {
					ACDataEngine.mStatus.ac0x0546 = "1";
					smartCommand.setSmartRemind(((byte) 1));
				}
			}
		};
		RadioButton isTipRead = (RadioButton) findViewById(R.id.child_app);

		isTipRead.setOnClickListener(typeClickListener2);

		View.OnClickListener typeClickListener3 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((RadioButton) v).isChecked()) {
					ACDataEngine.mStatus.ac0x0546 = "2";
					smartCommand.setSmartRemind(((byte) 2));
				}
			}
		};
		RadioButton isTipWrong = (RadioButton) findViewById(R.id.child_sms);

		isTipWrong.setOnClickListener(typeClickListener3);
		
		
		// A RadioGroup reports checks made by code too, so the checks from updateView and
		// refreshRadioButtonStatus2 also reach this listener and can send a notice type.
		RadioGroup.OnCheckedChangeListener screentypeClickListener = new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					// SMS is refused in modes 0 and 2: a toast shows and refreshRadioButtonStatus2
					// puts back the button for selecteScreenType. In mode 1, SMS sends type 2
					// without changing selecteScreenType or ac0x054F.
					if (checkedId == R.id.scren_monitor_sms) {
						if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
							Toast.makeText(mContext, getString(R.string.local_no_support), Toast.LENGTH_SHORT).show();
							refreshRadioButtonStatus2(selecteScreenType);
						} else {
							byte noticeType = 2;
							smartCommand.setStrainerNoticeType(noticeType);
						}
					} else if (checkedId == R.id.scren_monitor_app) {
						byte noticeType = 1;
						smartCommand.setStrainerNoticeType(noticeType);
						selecteScreenType = 1;
						if (ACDataEngine.mMode == 1) {
							ACDataEngine.mStatus.ac0x054F = "1";
						} else {
							new LocalDataManage(mContext).save("filterMode", 1);
						}
					} else if (checkedId == R.id.scren_monitor_notip) {
						byte noticeType = 0;
						smartCommand.setStrainerNoticeType(noticeType);
						selecteScreenType = 0;
						if (ACDataEngine.mMode == 1) {
							ACDataEngine.mStatus.ac0x054F = "0";
						} else {
							new LocalDataManage(mContext).save("filterMode", 0);
						}
					}
				}
		};
		screenNoteType.setOnCheckedChangeListener(screentypeClickListener);

		change_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only mode 1 opens SetCity. Request code 1314 must match the check in
				// onActivityResult or the chosen city is ignored.
				if (ACDataEngine.mMode == 1) {
					startActivityForResult(new Intent(mContext, SetCity.class), 1314);
				}else{
					Toast.makeText(mContext, getString(R.string.local_no_support), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Each row map's "type" value is shown in android.R.id.text1 of the platform spinner
		// layouts.
		String[] fromType = { "type" };
		int[] toType = { android.R.id.text1 };

		final List<HashMap<String, String>> thresholdDataType = getThresholdType();
		SimpleAdapter thresholdTypeAdapter = new SimpleAdapter(mContext, thresholdDataType,
				android.R.layout.simple_spinner_item, fromType, toType);
		thresholdTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		threshold.setAdapter(thresholdTypeAdapter);
		// Spinner positions are 0-based; setThreshold turns them into the 1-based levels that are
		// stored and sent.
		threshold.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mThresholdType = (String) thresholdDataType.get(position).get("type");
				UtilLog.d("onItemSelected ==" + mThresholdType);
				setThreshold(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Falls back to the first row's label without calling setThreshold, so nothing is
				// stored or sent.
				mThresholdType = (String) thresholdDataType.get(0).get("type");
				UtilLog.d("onNothingSelected ==" + mThresholdType);
			}
		});

		threshold_switch.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// While the switch is on, the spinner is disabled so the threshold cannot be
				// changed; turning it off enables it again. The switch state itself is not stored
				// here.
				threshold.setEnabled(!CheckState);
			}
		});
	}

	protected void setThreshold(int position) {
		// The position is kept 0-based in "pollute_level" but stored and sent 1-based elsewhere:
		// position 2 writes pollute_level 2, autoPMRange or ac0x0552 as 3, and sends byte 3.
		// commit() writes the preference before returning.
		this.getApplicationContext().getSharedPreferences("location", MODE_PRIVATE).edit()
				.putInt("pollute_level", position).commit();
		// Modes 0 and 2 store through LocalDataManage; every other mode writes the mStatus field.
		if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
			LocalDataManage localDataManage = new LocalDataManage(mContext);
			localDataManage.save("autoPMRange", position + 1);
		} else {
			ACDataEngine.mStatus.ac0x0552 = "" + (position + 1);
		}
		// The byte cast keeps the level exact while the array has fewer than 127 rows.
		smartCommand.setAirFreshPMTopLimit((byte) (position + 1));
	}

	private void updateView(){
		String cityNameStr = this.getApplicationContext().getSharedPreferences("location", MODE_PRIVATE).getString("airCity", "");

		// Until a PM2.5 query has succeeded, AQI and PM show the default "150". The empty checks
		// only skip a stored empty string, and an unset city keeps the layout's text.
		String aqiLevelStr = this.getApplicationContext().getSharedPreferences("location", MODE_PRIVATE)
				.getString("aqi_level", "150");

		String PmLevelStr = this.getApplicationContext().getSharedPreferences("location", MODE_PRIVATE)
				.getString("pm_level", "150");

		if (!TextUtils.isEmpty(cityNameStr)) {
			city_name.setText(cityNameStr);
		}
		if (!TextUtils.isEmpty(aqiLevelStr)) {
			city_air_aqi.setText(aqiLevelStr);
		}
		if (!TextUtils.isEmpty(PmLevelStr)) {
			city_air_pm2.setText(PmLevelStr);
		}
		// Without a current unit the spinner and screen-monitor buttons keep their layout
		// defaults.
		if (ACDataEngine.getSingleAc() == null) {
			return;
		}
		// autoPMRange is 1-based, the inverse of setThreshold: a stored 3 selects row 2. Any
		// exception from setSelection is printed and the screen-monitor buttons are still
		// refreshed.
		int autoPMRange = ACDataEngine.getSingleAc().getAutoPMRange();
		try {
			threshold.setSelection(autoPMRange-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int screenMonitorTipType = ACDataEngine.getSingleAc().getScreenMonitorTipType();
		refreshRadioButtonStatus2(screenMonitorTipType);
	}
	
	/**
	 * For 1 the no-tip and SMS buttons are cleared and the app button is checked; values above 2
	 * change nothing.
	 */
	private void refreshRadioButtonStatus2(int id) {
		switch (id) {
		case 0:
			RadioButton rb = (RadioButton) findViewById(R.id.scren_monitor_notip);
			rb.setChecked(true);
			RadioButton rb4 = (RadioButton) findViewById(R.id.scren_monitor_sms);
			rb4.setChecked(false);
			break;
		case 1:
			RadioButton rb2 = (RadioButton) findViewById(R.id.scren_monitor_notip);
			rb2.setChecked(false);
			RadioButton rb5 = (RadioButton) findViewById(R.id.scren_monitor_sms);
			rb5.setChecked(false);
			RadioButton rb7 = (RadioButton) findViewById(R.id.scren_monitor_app);
			rb7.setChecked(true);
			
			break;

		case 2:
			RadioButton rb3 = (RadioButton) findViewById(R.id.scren_monitor_notip);
			rb3.setChecked(false);
			RadioButton rb6 = (RadioButton) findViewById(R.id.scren_monitor_sms);
			rb6.setChecked(true);
			break;
		
		// Negative values, like values above 2, also change nothing.
		default:
			break;
		}
	}
	
	private List<HashMap<String, String>> getThresholdType() {
		// One map per entry of R.array.aqi_level, keyed "type", in array order, so a list index
		// equals the spinner position used by setThreshold.
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		String[] arraryData = getResources().getStringArray(R.array.aqi_level);
		for (String string : arraryData) {
			map = new HashMap<String, String>();
			map.put("type", string);
			list.add(map);
		}
		return list;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies from the SetCity launch above with result code 1315 are handled. Choosing
		// the city already shown makes no server call.
		if (1314 == requestCode && 1315 == resultCode) {
			String city = city_name.getText().toString();
			if (!city.equals(data.getStringExtra("city"))) {
				city = data.getStringExtra("city");
				city_name.setText(city);
				setCity(city, acsn);
			}
		}
	}
	
	private void setCity(final String city, final String acsn) {
		try {
			AsyncTaskControl asyncTaskControl = new AsyncTaskControl(mContext, getString(R.string.setting_and_wait));
			AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
				
				@Override
				public String airControl() {
					// The reply string returned here is what AsyncTaskControl hands to uiCallback
					// below.
					String resultCity = ACDataEngine.mWebservice.setCityName(city, acsn);
					return resultCity;
				}
			};
			AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
				
				@Override
				public void uiCallback(String ret) {
					// A null reply does nothing. Only resultcode "done" saves "airCity" and then
					// refreshes AQI and PM for that city; any other code leaves the old preference
					// while the view already shows the new name.
					if(ret!=null){
						Gson gson = new Gson();
						CityNameFromServer phone = gson.fromJson(ret.trim(), CityNameFromServer.class);
						if("done".equals(phone.server.resultcode)){
							Toast.makeText(mContext, getString(R.string.set_city_success), Toast.LENGTH_SHORT).show();
							SmartControlParamActivity.this.getApplicationContext().getSharedPreferences("location", MODE_PRIVATE).edit().putString("airCity", city).commit();
							queryPm25(city);
						}
					}
				}
			};
			asyncTaskControl.execute(icontrol,iCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void  queryCity(String scsn) {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(mContext, getString(R.string.setting_and_wait));
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			
			@Override
			public String airControl() {
				String resultCity = ACDataEngine.mWebservice.getCityName(acsn);
				return resultCity;
			}
		};
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			
			@Override
			public void uiCallback(String ret) {
				
				try {
					Gson gson = new Gson();
					CityNameFromServer phone = gson.fromJson(ret, CityNameFromServer.class);
					GetCityJson results = phone.server;
					String city = SmartControlParamActivity.this.getApplicationContext()
							.getSharedPreferences("location", MODE_PRIVATE).getString("airCity", "no");
					// When the server has no city for this unit, a city saved on the phone
					// (anything but the "no" default) is shown, its PM2.5 queried and pushed to
					// the server with setCity; with nothing saved, nothing changes. Otherwise the
					// server's city is shown and overwrites "airCity".
					if ("notexist".equals(results.resultcode)) {
						if(!"no".equals(city)){
							UtilLog.d("trace_a", "SetCityNameActivity if method");
							city_name.setText(city);
							queryPm25(city);
							setCity(city, acsn);
						}
					} else {
						UtilLog.d("trace_a", "SetCityNameActivity else method");
						city_name.setText(results.city);
						SmartControlParamActivity.this.getApplicationContext()
								.getSharedPreferences("location", MODE_PRIVATE).edit().putString("airCity", results.city).commit();
						queryPm25(results.city,results);
					}
				} catch (Exception e) {
					// A null or unparsable reply, or a reply with no server block, ends here with
					// a printed stack trace.
					e.printStackTrace();
				}
			}
		};
		asyncTaskControl.execute(icontrol,iCallback);
	}
	
	/**
	 * 查询PM2.5
	 * 
	 * @param city
	 */
	private void queryPm25(final String city) {
		try {
			AsyncTaskControl asyncTaskControl = new AsyncTaskControl(mContext, getString(R.string.setting_and_wait));
			AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
				
				@Override
				public String airControl() {
					String resultPM25 = ACDataEngine.mWebservice.getCityPM25(city);
					return resultPM25;
				}
			};
			AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
				
				@Override
				public void uiCallback(String ret) {
					try {
						Gson gson = new Gson();
						CityNameFromServer phone = gson.fromJson(ret.trim(), CityNameFromServer.class);
						GetCityJson results = phone.server;
						PM25 pm25 = results.pm;
						// Without a pm block, both views and both preferences keep their current
						// values.
						if (pm25 != null) {
							city_air_aqi.setText(pm25.aqi);
							SmartControlParamActivity.this.getApplicationContext()
									.getSharedPreferences("location", MODE_PRIVATE).edit().putString("aqi_level", pm25.aqi).commit();
							// The reading is cut at the first "μ" to drop the unit, so "75μg/m3"
							// is shown as "75"; a value with no "μ" is shown as it is.
							int unit = pm25.pm25.indexOf("μ");
							String pm = unit < 0 ? pm25.pm25 : pm25.pm25.substring(0, unit);
							city_air_pm2.setText(pm);
							SmartControlParamActivity.this.getApplicationContext()
									.getSharedPreferences("location", MODE_PRIVATE).edit().putString("pm_level", pm)
									.commit();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}

					
				}
			};
			asyncTaskControl.execute(icontrol,iCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}

	/**
	 * 查询PM2.5
	 * 
	 * @param city
	 * @param results
	 */
	private void queryPm25(final String city, GetCityJson results) {
		try {
			AsyncTaskControl asyncTaskControl = new AsyncTaskControl(mContext, getString(R.string.setting_and_wait));
			AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
				
				@Override
				public String airControl() {
					String resultPM25 = ACDataEngine.mWebservice.getCityPM25(city);
					return resultPM25;
				}
			};
			AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
				
				@Override
				public void uiCallback(String ret) {
					try {
						Gson gson = new Gson();
						CityNameFromServer phone = gson.fromJson(ret.trim(), CityNameFromServer.class);
						// Same handling as the one-argument version: AQI and the PM reading, cut
						// at the first "μ", come from this new reply and are shown and saved.
						PM25 pm25 = phone.server.pm;
						if (pm25 != null) {
							city_air_aqi.setText(pm25.aqi);
							SmartControlParamActivity.this.getApplicationContext()
									.getSharedPreferences("location", MODE_PRIVATE).edit().putString("aqi_level", pm25.aqi).commit();
							int unit = pm25.pm25.indexOf("μ");
							String pm = unit < 0 ? pm25.pm25 : pm25.pm25.substring(0, unit);
							city_air_pm2.setText(pm);
							SmartControlParamActivity.this.getApplicationContext()
									.getSharedPreferences("location", MODE_PRIVATE).edit().putString("pm_level", pm)
									.commit();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			asyncTaskControl.execute(icontrol,iCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * None of the base activity's message and roster events changes this screen.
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
	public void updateConflict(boolean isConflict) {
		
	}

	private void scaleView() {
		// Scales the text of five radio buttons with argument 0; the screen-monitor SMS button is
		// left at its layout size.
		RadioButton schedule_clean_date = (RadioButton) findViewById(R.id.child_notip);
		ViewScaleUtil.scaleProcessTextView(schedule_clean_date, 0);
		RadioButton child_temperature = (RadioButton) findViewById(R.id.child_sms);
		ViewScaleUtil.scaleProcessTextView(child_temperature, 0);
		RadioButton child_wind_speed = (RadioButton) findViewById(R.id.child_app);
		ViewScaleUtil.scaleProcessTextView(child_wind_speed, 0);
		RadioButton scren_monitor_notip = (RadioButton) findViewById(R.id.scren_monitor_notip);
		ViewScaleUtil.scaleProcessTextView(scren_monitor_notip, 0);
		RadioButton scren_monitor_app = (RadioButton) findViewById(R.id.scren_monitor_app);
		ViewScaleUtil.scaleProcessTextView(scren_monitor_app, 0);

	}
}

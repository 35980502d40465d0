/*
 * Shows seven smart-control features as a switch list and sends a command to the air conditioner
 * when the user toggles one. initContentView builds the list and starts loading the current
 * states. In modes 0 and 2 the states are read on a pool thread; otherwise they are requested over
 * XMPP, and pushed messages arrive in processMessage. Both routes reach refreshHandler, which
 * dismisses the progress dialog and passes a six-character flag string to refreshUI.
 * isAutoRefreshUI stays false until the first refresh, so switch changes made before then send no
 * command.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.syvovio.acsmart.air.control.LocalDataManage;
import com.syvovio.acsmart.air.control.webservice.json.tools.ConstuctDataFromServer;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.InfraredBaseActivity;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * intelligent control airconditioner
 * 
 */
public class SmartControlModeActivity extends InfraredBaseActivity implements
		XMPPObserver {

	private ListView modeList;
	/**
	 * The entries are in getData() order, and refreshUI and command depend on it: index i holds
	 * type "i+1".
	 */
	private List<Map<String, Object>> data;
	private SmartControlModeAdapter adapter;
	private SmartCommand smartCommand;
	private Context mContext;
	private SmartControlModeAdapter.OnChangeSwitchListener onChangeSwitchListener;
	private boolean isAutoRefreshUI;
	private ProgressDialog progressDialog;
	/**
	 * Message codes for refreshHandler. REMOTEGETDATA carries a JSON string, and LOCALGETDATA
	 * carries the raw flag string.
	 */
	private static final int REMOTEGETDATA = 0x10001;
	private static final int LOCALGETDATA = 0x10002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBarView();
	}

	private void initTitleBarView() {
		titleTextView.setText(getString(R.string.smart_mode));
		switch_view.setVisibility(View.GONE);
		back_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The handler is built with no Looper argument, so it binds to the thread that creates the
	 * activity. Pool-thread results therefore reach refreshUI on that thread.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REMOTEGETDATA:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!TextUtils.isEmpty((String) msg.obj)) {
					try {
						JSONObject jsonparam = new JSONObject((String) msg.obj);
						// The flag string is read from the "ac0x0558" field. Its quotes and
						// surrounding spaces are stripped before use, the same way as in the local
						// branch.
						String bufferModes = jsonparam.getString("ac0x0558");
						refreshUI(bufferModes.trim().replaceAll("\"", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case LOCALGETDATA:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result)) {
					refreshUI(result.trim().replaceAll("\"", ""));
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * bufferModes的每一位对应列表中一种模式的开关状态
	 */
	private void refreshUI(String bufferModes) {
		// Setting the flag here lets later switch changes send commands.
		isAutoRefreshUI = true;
		// The air-cleaner entry (index 5) is not in the flag string. It is switched on from the
		// engine's auto-fresh status instead.
		if (ACDataEngine.getSingleAc().getAutoFreshStatus() != 0) {
			data.get(5).put("isworking", true);
		}
		UtilLog.d("huxiaodong", "zu he shu ju " + bufferModes);
		// bufferModes needs at least six characters, or indexing past its end throws. The
		// characters map out of list order: 0 to index 2, 1 to 0, 2 to 1, 3 to 4, 4 to 3, 5 to 6.
		// For example, "101000" switches on the wind-follow entry (index 2) and the meeting entry
		// (index 1).
		char[] buffer = bufferModes.toCharArray();
		UtilLog.d("buffer[0] = " + buffer[0]);
		if ("1".equals(String.valueOf(buffer[0]))) {
			data.get(2).put("isworking", true);
		}
		UtilLog.d("buffer[1] = " + buffer[1]);
		if ("1".equals(String.valueOf(buffer[1]))) {
			data.get(0).put("isworking", true);
		}
		UtilLog.d("buffer[2] = " + buffer[2]);
		if ("1".equals(String.valueOf(buffer[2]))) {
			data.get(1).put("isworking", true);
		}
		UtilLog.d("buffer[3] = " + buffer[3]);
		if ("1".equals(String.valueOf(buffer[3]))) {
			data.get(4).put("isworking", true);
			// A '1' in position 3 also copies the state into ACDataEngine.mStatus.ac0x0529.
			ACDataEngine.mStatus.ac0x0529 = "1";
		}
		UtilLog.d("buffer[4] = " + buffer[4]);
		if ("1".equals(String.valueOf(buffer[4]))) {
			data.get(3).put("isworking", true);
		}
		UtilLog.d("buffer[5] = " + buffer[5]);
		if ("1".equals(String.valueOf(buffer[5]))) {
			data.get(6).put("isworking", true);
		}
		// Entries are only ever set to true here. A '0' leaves an entry as it was.
		adapter.notifyDataSetChanged();
	}

	private void getMulityModesTask() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_data));
		progressDialog.setCanceledOnTouchOutside(false);
		// The dialog stays up until refreshHandler receives LOCALGETDATA or REMOTEGETDATA.
		progressDialog.show();
		// Modes 0 and 2 read the states straight from the engine off the main thread; any other
		// mode asks over XMPP.
		if (ACDataEngine.mMode == 0
				|| ACDataEngine.mMode == 2) {
			UtilLog.d("getMulityModesTask start");
			AppThreadPool.getTheadPool(true).submit(new Runnable() {
				@Override
				public void run() {
					String mulityModes = ACDataEngine.getSingleAc()
							.getMuiltyModes();
					Message message = Message.obtain();
					message.what = LOCALGETDATA;
					message.obj = mulityModes;
					refreshHandler.sendMessage(message);
					UtilLog.d("getMulityModesTask  start mulityModes="
							+ mulityModes);
				}
			});
		} else {
			initGetStatus(ACDataEngine.getSingleAc().controlAcWeb.acsn,
					ACDataEngine.mUserName);
		}
	}

	private synchronized void initGetStatus(final String acSn,
			final String userId) {
		AppThreadPool.getTheadPool(true).submit(new Runnable() {
			@Override
			public void run() {
				XmppControl.getMulityStatusDeviceChat(acSn, userId);
			}
		});
	}

	private void initView() {
		modeList = (ListView) findViewById(R.id.smartcontrolmodelist);
		data = getData();
		// initListner must run before the adapter is given the listener, or setOnChangeSwitch
		// would receive null.
		initListner();
		adapter = new SmartControlModeAdapter(mContext, data);
		adapter.setOnChangeSwitch(onChangeSwitchListener);
		modeList.setAdapter(adapter);

	}

	private void initListner() {
		onChangeSwitchListener = new SmartControlModeAdapter.OnChangeSwitchListener() {
			@Override
			public void onChangeSwitchStatus(String type, boolean isOpen) {
				if (isAutoRefreshUI) {
					command(type, isOpen);
				}
			}
		};
	}

	@Override
	protected void onResume() {
		// XmppControl.observer is a static field, so only the screen currently in front receives
		// XMPP callbacks. It is cleared in onPause.
		XmppControl.observer = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		XmppControl.observer = null;
		super.onPause();
	}

	protected void command(String type, boolean isOpen) {
		// type must be a decimal string, or parseInt throws. Type "1" maps to case 0, up to type
		// "7" at case 6, matching the order in getData().
		switch (Integer.parseInt(type) - 1) {
		case 0:
			if (isOpen) {
				smartCommand.setSelfAdaption((byte) 0x01);
			} else {
				smartCommand.setSelfAdaption((byte) 0x00);

			}
			break;
		case 1:
			if (isOpen) {
				smartCommand.setAutoScanpeoples((byte) 0x01);
			} else {
				smartCommand.setAutoScanpeoples((byte) 0x00);
			}
			break;
		case 2:
			if (isOpen) {
				smartCommand.setWindBlowAgainstHuman(0x01);
			} else {
				smartCommand.setWindBlowAgainstHuman(0x00);
			}
			break;
		case 3:
			if (isOpen) {
				smartCommand.setNobodyPowerOff((byte) 0x01);
			} else {
				smartCommand.setNobodyPowerOff((byte) 0x00);
			}
			break;
		case 4:
			if (isOpen) {
				smartCommand.setChildPeojectMode((byte) 0x01);
			} else {
				smartCommand.setChildPeojectMode((byte) 0x00);
			}
			break;
		case 5:
			if (isOpen) {
				smartCommand.setAutoFreshMode((byte) 0x01);
				// Auto-fresh is the only feature whose new state is also recorded in the app.
				// Modes 0 and 2 save it through LocalDataManage under "autoFresh"; other modes set
				// mStatus.ac0x0548.
				if (ACDataEngine.mMode == 0
						|| ACDataEngine.mMode == 2) {
					new LocalDataManage(mContext).save("autoFresh", 1);
					
				} else {
					ACDataEngine.mStatus.ac0x0548 = "1";
				}
			} else {
				smartCommand.setAutoFreshMode((byte) 0x00);
				if (ACDataEngine.mMode == 0
						|| ACDataEngine.mMode == 2) {
					new LocalDataManage(mContext).save("autoFresh", 0);
				} else {
					ACDataEngine.mStatus.ac0x0548 = "0";
				}
			}
			break;
		case 6:
			if (isOpen) {
				smartCommand.setLightSensation(1);
			} else {
				smartCommand.setLightSensation(0);
			}
			break;
		default:
			break;
		}
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.smartcontrol_discern));
		map.put("info", getString(R.string.smartcontrol_no_extrainfo));
		map.put("type", "1");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.smartcontrol_meeting));
		map.put("info", getString(R.string.smartcontrol_no_extrainfo));
		map.put("type", "2");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.smartcontrol_wind_follow));
		map.put("info", getString(R.string.smartcontrol_no_extrainfo));
		map.put("type", "3");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.smartcontrol_nopeople));
		map.put("info", getString(R.string.smartcontrol_no_extrainfo));
		map.put("type", "4");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.smartcontrol_child_project));
		map.put("info", getString(R.string.smartcontrol_no_extrainfo));
		map.put("type", "5");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.smartcontrol_air_cleaner));
		map.put("info", getString(R.string.smartcontrol_no_extrainfo));
		map.put("type", "6");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.smartcontrol_light_sensation));
		map.put("info", getString(R.string.smartcontrol_no_extrainfo));
		map.put("type", "7");
		list.add(map);

		return list;
	}

	@Override
	public void updateFriend() {
	}

	@Override
	public void updateStatus(String from, boolean isOffline) {
	}

	@Override
	public void entriesAdded() {
	}

	@Override
	public void entriesUpdated() {
	}

	@Override
	public void entriesDeleted() {
	}

	@Override
	public void presenceChanged() {
	}

	@Override
	public void updateConflict(boolean isConficted) {
	}

	/**
	 * 处理服务器推送的状态数据
	 */
	@Override
	public void processMessage(String from, String message_body) {
		// Pushed messages are handled only in mode 1, the mode in which getMulityModesTask
		// requests states over XMPP.
		if (ACDataEngine.mMode == 1) {
			if (message_body == null || "".equals(message_body)) {
				return;
			}
			// msgtype is found by splitting on commas, not by parsing JSON. The value starts two
			// characters after the colon and drops the last character, so the segment
			// "msgtype":"abc" yields abc.
			String[] newString = message_body.split(",");
			String returnTypeString = "";
			for (String string2 : newString) {
				if (string2.contains("msgtype")) {
					returnTypeString = string2.substring(
							string2.indexOf(":") + 2, string2.length() - 1);
				}
			}
			UtilLog.e("zaokun", "returntype is=" + returnTypeString);
			// ConstuctDataFromServer is given the raw body, the message type, refreshHandler and
			// the constant 19.
			new ConstuctDataFromServer(message_body, returnTypeString, mContext,
					refreshHandler, 19).constuct();
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.smart_control_mode);
		// mContext and smartCommand must be set before initView and getMulityModesTask, because
		// the adapter and later commands use them. initView must also come before the load,
		// because refreshUI writes into data and adapter.
		mContext = this;
		smartCommand = new SmartCommand(this);
		XmppControl.observer = this;
		initView();
		getMulityModesTask();
	}
}

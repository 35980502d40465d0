/*
 * Shows the list of air-conditioner devices and routes the user into control of one of them, in
 * local mode (ACDataEngine.mMode 0, later 2) or remote mode (mode 1). In remote mode the device
 * list is fetched from the web service on a background task, then XMPP is re-logged in, each
 * device is asked for its status, and group data is requested. In local mode the application's IPP
 * service is bound, and device add and delete events come back through the IPPDeviceReport
 * callbacks. Background threads, timers, XMPP messages and broadcasts all feed UI changes through
 * refreshHandler's numeric message codes, which refresh the DevListAdapter data. Quitting tears
 * down sessions, stored state and the process itself.
 */
package com.syvovio.acsmart.air.page1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.OwnProgressDialog;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.control.webservice.json.newgroup.RequestDataStructure;
import com.syvovio.acsmart.air.control.webservice.json.tools.ConstuctDataFromServer;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;
import com.syvovio.acsmart.air.systemsetting.DeviceManageActivity;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.RecordHabitUtil;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XMPPClientPing;
import com.syvovio.acsmart.air.util.XmppConnection;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.gps.ArrDevOut;
import com.syvovio.acsmart.gps.ConstructGpsInfo;
import com.syvovio.acsmart.gps.MyService;
import com.syvovio.group.GroupDB;
import com.syvovio.group.GroupInfo;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.SmackException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备列表页面 包括本地模式 和 远程模式
 * 
 */
public class DevList extends BaseActivity implements XMPPObserver, AirApplication.IPPDeviceReport {

	/**
	 * Rebuilds its rows from the application's device list on each getData() call; it is also read
	 * statically through DevListAdapter.data by the click handlers.
	 */
	private DevListAdapter adapter;
	private TimerTask task_exit;
	private Button btn_net;
	/**
	 * Progress dialog shown while a remote device's status is loading after a tap; the 15-second
	 * timeout in timeOperate closes it if it is still up.
	 */
	private ProgressDialog pDialog;
	/** 加载设备状态超时定时器 */
	private Timer refreshUITimer;
	/**
	 * Dialog shown during the local device search; it stays null once dismissed, so onResume can
	 * show it again.
	 */
	private ProgressDialog loginDialog;
	/**
	 * Read and reset to true by handler message 51; only while it is true does a timeout mark the
	 * device offline and show the failure toast.
	 */
	public static boolean isGetDeviceStatusInfo = true;
	private boolean isDebug = true;
	/**
	 * Set only to true in this class, so once local devices have been seen, later resumes skip the
	 * search dialog.
	 */
	private boolean hasLocalDevice = false;

	public static double distanceFromHome = 0;
	/**
	 * Set in onPause and cleared in onResume, so the remote status refresh runs only when
	 * returning from a pause, not on the first resume.
	 */
	private boolean isPause = false;

	private Timer mSearchLocalDeviceTimer;
	private Timer mHeartTimer;
	private Timer mRemoteConnetionTimer;
	/**
	 * Tick counter for queryNetSwitchStatus; each call resets it to zero.
	 */
	protected int repeatTimes = 0;

	/**
	 * Restarts the 15-second status-load timeout. Any earlier timer is cancelled first, so
	 * repeated taps never leave two timeouts running. The message is sent only if pDialog is still
	 * showing.
	 */
	public void timeOperate() {// 初始化定时器

		if (refreshUITimer != null) {
			try {
				refreshUITimer.cancel();
				refreshUITimer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		refreshUITimer = new Timer();
		task_exit = new TimerTask() {
			@Override
			public void run() {
				if (pDialog != null && pDialog.isShowing()) {
					Message message = new Message();
					message.what = 51;
					refreshHandler.sendMessage(message);
				}

			}
		};

		refreshUITimer.schedule(task_exit, 15000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "appclose" extra turns this launch into a shutdown request: the XMPP ping is stopped
		// and the process exits before any UI is built.
		boolean appclose = getIntent().getBooleanExtra("appclose", false);

		if (appclose) {
			XMPPClientPing.getInstanceFor(XmppControl.connection).stop();
			finish();
			System.exit(0);
		} else {
			setContentView(R.layout.start_dev_list);
			UtilLog.d("\tDevList onCreate");
			// Registered before the list and mode branch, so IPP add and delete reports arriving
			// during setup reach this activity.
			AirApplication.getInstance().setIppDeviceReportListener(this); 
			initList();
			initButton();
			// Mode 1 loads devices remotely and becomes the XMPP observer so that status replies
			// reach processMessage; any other mode starts the local IPP search.
			if (ACDataEngine.mMode == 1) {
				initRemoteDevData();
				XmppControl.observer = this;
			} else {
				readLocalDevcice();
			}

			// Receives the five app-internal actions handled in DataChangedReceiver; it is
			// unregistered in onDestroy.
			dataChangedReceiver = new DataChangedReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.syvovio.datachanged");
			intentFilter.addAction("com.syvovio.enter.homepage");
			intentFilter.addAction("com.syvovio.refresh.devlist");
			intentFilter.addAction("com.syvovio.refresh.local");
			intentFilter.addAction("com.syvovio.relogin");
			registerReceiver(dataChangedReceiver, intentFilter);
		}

	}

	/**
	 * Sets the token and downloads the device list on a background task, then, on the UI thread,
	 * fills the list and chains the XMPP login and group requests. If the mode became 2 while the
	 * task ran (ippDevAdd switches it), only the local device array is re-initialised and the
	 * remote result is dropped.
	 */
	private void initRemoteDevData() {// 查询设备结果列表和群组
		AsyncTaskControl remoteDataAsyncTaskControl = new AsyncTaskControl(DevList.this,
				this.getString(R.string.get_dev_status_and_wait));
		remoteDataAsyncTaskControl.setShowDialogForDelay(false);
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {

			@Override
			public String airControl() {
				ACDataEngine.mApp.tokenSet();
				return parseRemoteDeviceData();
			}
		};
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				if (ACDataEngine.mMode == 2) {
					AirApplication.getInstance().initLoacalDeviceArray();
				} else {
					if ("success".equals(ret)) {

						adapter.getData();
						adapter.notifyDataSetChanged();
						// Runs only after setDevList has stored the devices, because the status
						// queries started there loop over that list.
						loginAndListen();
						getGroupInfo(AirApplication.getInstance().getDevList());
						
					} else {
						Toast.makeText(getApplicationContext(),
								DevList.this.getString(R.string.request_remote_failed), Toast.LENGTH_SHORT).show();
						
					}
				}
			}
		};
		remoteDataAsyncTaskControl.execute(icontrol, iCallback);
	}

	/**
	 * 请求群组status数据并构造
	 */
	private void getGroupInfo(final LinkedList<Device> device) {
		UtilLog.d("appdev", "DevList getGroupInfo");
		AsyncTaskControl groupAsyncTaskControl = new AsyncTaskControl(this, null);
		groupAsyncTaskControl.setShowDialogForDelay(false);
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {

			@Override
			public String airControl() {

				GroupDB db = new GroupDB(DevList.this);
				for (Device dev : device) {
					db.insertSN(dev.acsn);
				}

				Utils utils = new Utils();
				String returnJsonString = utils.getGroups(AirApplication.getInstance().getDevSns());
				return returnJsonString;
			}
		};
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback()

		{
			@Override
			public void uiCallback(String ret) {
				if (ret == null || ret.contains("err")) {
					AcGroupIConstant.groups = null;
					Toast.makeText(DevList.this, getString(R.string.request_group_failed),
							Toast.LENGTH_SHORT).show();
				} else {
					AirApplication.getInstance().construcGroupFromServer(ret);
					adapter.getData();
					adapter.notifyDataSetChanged();
				}
			}
		};
		groupAsyncTaskControl.execute(icontrol, iCallback);
	}

	/**
	 * Runs on the background thread. It returns "success" only when the web service returned text
	 * that parses into at least one device, which is then stored as the application's device list;
	 * a null reply, an empty list or any exception gives "error".
	 */
	private String parseRemoteDeviceData() {
		UtilLog.d("appdev", "DevList parseRemoteDeviceData");
		String tempStringReturnInfo;
		try {
			tempStringReturnInfo = ACDataEngine.mApp.getWebDeviceList(); 
			UtilLog.d("appdev", "DevList ret:"+tempStringReturnInfo);

			if (tempStringReturnInfo != null) {
				Utils utils = new Utils();
				LinkedList<Device> acs = utils.getServerParasACs4User(tempStringReturnInfo);
				UtilLog.d("appdev", "DevList acs.size()"+acs.size());
				if (acs.size() == 0) {
					return "error";
				} else {
					AirApplication.getInstance().setDevList(acs);

				}
			} else {
				return "error";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		return "success";
	}

	/**
	 * Local mode: the activity registers itself as the report listener, then binds the IPP
	 * service, whose results arrive later via ippDevAdd and ippDevDelete.
	 */
	public void readLocalDevcice() {

		AirApplication mApp = AirApplication.getInstance();
		mApp.setIppDeviceReportListener(this);
		mApp.bindIppService();
	}

	/**
	 * Sends one XMPP status request per stored device. It is called from worker threads, which is
	 * why initGetStatus is synchronized. With a null or empty list nothing is sent.
	 */
	public void updateDevListStatus() {
		LinkedList<Device> list = AirApplication.getInstance().getDevList();
		if (list != null && list.size() > 0) {
			getResources().getString(R.string.online);
			for (Device device : list) {
				initGetStatus(device.acsn, ACDataEngine.mUserID);
			}
		}

	}

	/**
	 * 刷新设备列表dev界面
	 */
	public void refreshDevListUI() {
		Message message = new Message();
		message.what = 85;
		refreshHandler.sendMessage(message);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UtilLog.d("appdev", "Devlist onStop...");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UtilLog.d("appdev", "Devlist onRestart...");
	}

	@Override
	protected void onStart() {
		super.onStart();
		UtilLog.d("appdev", "Devlist onStart...");

	}

	/**
	 * In mode 0, with no local devices known and no search dialog already open, this starts a
	 * 15-second search timeout (message 261) and shows the search dialog. In mode 1, after a
	 * pause, it re-attaches the XMPP observer and re-queries statuses. The list is refreshed in
	 * every case.
	 */
	@Override
	protected void onResume() {
		UtilLog.d("appdev", "Devlist onResume...");
		List<Device> mlist = AirApplication.getInstance().mLocalListDevices;
		if (mlist != null && mlist.size() > 0) {
			hasLocalDevice = true;
		}
		if (ACDataEngine.mMode == 0) {
			String strRecord = "03: 在设备列表开始搜索本地设备 mode = " + ACDataEngine.mMode;
			RecordHabitUtil.writeGroupSwitchFile(strRecord);
			// Checking loginDialog for null stops a second resume from stacking another timer and
			// dialog on top of a search that is still running.
			if (null == loginDialog && !hasLocalDevice) {
				strRecord = "进入设备列表，开始加载UI mode = " + ACDataEngine.mMode;
				RecordHabitUtil.writeRecordFile(strRecord);
				mSearchLocalDeviceTimer = new Timer();
				mSearchLocalDeviceTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							Looper.prepare();
						} catch (Exception e) {
							e.printStackTrace();
						}
						refreshHandler.sendEmptyMessage(261);
					}
				}, 15 * 1000);
				loginDialog = new ProgressDialog(DevList.this);
				loginDialog.setCanceledOnTouchOutside(false);
				loginDialog.setMessage(getString(R.string.loading_local_device_wait));
				loginDialog.setIndeterminate(true);
				loginDialog.setCancelable(true);
				try {
					// Show is skipped when the activity is finishing, and a failure to show is
					// swallowed, so a resume during teardown does not crash.
					if (loginDialog != null && !isFinishing()) {
						loginDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		try {
			if (isPause && ACDataEngine.mMode == 1) {
				// onPause cleared the observer; without this, XMPP replies that arrive after
				// returning would not reach processMessage.
				XmppControl.observer = this;
				isPause = false;
				UtilLog.d("appdev", "Pause adapter notify!");
				NotificationManager ntManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				ntManager.cancel(0);
				// The status requests run off the main thread because they go over the XMPP
				// connection.
				new Thread(new Runnable() {

					@Override
					public void run() {
						updateDevListStatus();
					}
				}).start();
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.getData();
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onPause() {
		UtilLog.d("appdev", "Devlist onPause...");
		// Detaches from XMPP while hidden, so incoming messages are not handled by a paused
		// activity.
		XmppControl.observer = null;
		isPause = true;
		super.onPause();
	}

	/**
	 * Configures the top button for the current mode and may be called again when the broadcast
	 * switches to local mode. In modes 0 and 2 the button opens Wi-Fi settings but is hidden; in
	 * mode 1 it opens device management. The second button is hidden in both cases.
	 */
	public void initButton() {
		btn_net = (Button) findViewById(R.id.button_list);
		Button bit_remote = (Button) findViewById(R.id.button_remote);

		if (ACDataEngine.mMode == 0
				|| ACDataEngine.mMode == 2) {
			btn_net.setText(this.getString(R.string.net_switch));
			btn_net.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent();
					i.setAction("android.settings.WIFI_SETTINGS");
					startActivity(i);
				}
			});
			btn_net.setVisibility(View.INVISIBLE);
			bit_remote.setVisibility(View.INVISIBLE);

		} else {
			btn_net.setText(this.getString(R.string.dev_manage));
			bit_remote.setVisibility(View.INVISIBLE);
			btn_net.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent mIntent = new Intent(DevList.this,
							DeviceManageActivity.class);
					mIntent.putExtra("notitle", true);
					startActivity(mIntent);
				}
			});

		}
		// The location fetch runs only when the application reports a valid map key.
		if (AirApplication.getInstance().isMapKeyRight) {

			updateGPSData();
		}
	}

	/**
	 * Fetches the user's GPS record in the background and stores it in the "location" preferences
	 * as integer micro-degrees. The resultcode is comma-separated, with latitude at index 1 and
	 * longitude at index 2. For example, "x,31.2304,121.4737" stores lat ≈ 31230400 and lon ≈
	 * 121473700. A malformed reply is caught and nothing is stored.
	 */
	private void updateGPSData() {
		AsyncTaskControl gps = new AsyncTaskControl(this, null);
		AsyncTaskControl.IAirControl control = new AsyncTaskControl.IAirControl() {

			@Override
			public String airControl() {
				String retString = ACDataEngine.mApp.getCabGPS(ACDataEngine.mUserID);
				return retString;
			}
		};

		AsyncTaskControl.IUiCallback callback = new AsyncTaskControl.IUiCallback() {

			@Override
			public void uiCallback(String ret) {
				SharedPreferences share = getApplicationContext().getSharedPreferences(
						"location", MODE_PRIVATE);
				if (ret != null) {
					Gson gson = new Gson();
					try {
						ConstructGpsInfo info = gson.fromJson(ret.trim(),
								ConstructGpsInfo.class);
						String resultcode = info.server.resultcode;
						String[] result = resultcode.split(",");
						float mLatitude = Float.parseFloat(result[1]);
						float mLongtitude = Float.parseFloat(result[2]);
						UtilLog.d("appdev", "DevList getGpsdata:"+mLatitude+","+mLongtitude);
						share.edit().putInt("lat", (int) (mLatitude * 1E06))
						.commit();
						share.edit().putInt("lon", (int) (mLongtitude * 1E06))
						.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		gps.execute(control, callback);

	}

	private void initList() {
		ListView dev_list = (ListView) findViewById(R.id.listView_dev);
		adapter = new DevListAdapter(this); 
		dev_list.setAdapter(adapter);
		dev_list.setOnItemClickListener(new DevListItemClick(this));
		dev_list.setOnItemLongClickListener(new DevListLongItemClick(this));
	}

	/**
	 * Opens control of the tapped device. Offline rows, detected by comparing the row's "online"
	 * text with the localized offline label, only show a toast. Remote mode waits for an XMPP
	 * status reply under a progress dialog; other modes query the device directly and then open
	 * HomePage.
	 */
	public class DevListItemClick implements AdapterView.OnItemClickListener {
		Context context;

		public DevListItemClick(Context con) {
			context = con;

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			String onlineStr = DevListAdapter.data.get(position).get("online")
					.toString();
			if (onlineStr.equals(getString(R.string.offline))) {
				Toast.makeText(context, getString(R.string.ac_offline_cannot_control),
						Toast.LENGTH_SHORT).show();
			} else {
				if (ACDataEngine.mMode == 0
						|| ACDataEngine.mMode == 2) {
					// In local modes the row title is kept as the current device name for later
					// screens.
					ACDataEngine.mLocalACName = DevListAdapter.data.get(position).get(
							"title").toString();
					UtilLog.d("Application.mLocalACName  == " + ACDataEngine.mLocalACName);
				}
				if (isDebug) {
					UtilLog.e("acdebug", "DevList onItemClick position=" + position);
				}
				// Builds the single-device controller for this row index; if that fails, nothing
				// is opened and the user is asked to retry.
				boolean result = ACDataEngine.mApp.constructSingleAc(position);
				if (isDebug) {
					UtilLog.e("acdebug", "DevList constructSingleAc result =" + result);
				}

				if (result) {
					if (ACDataEngine.mMode == 1) {
						// An earlier dialog is dismissed and replaced, so repeated taps never
						// leave orphaned dialogs on screen.
						if (pDialog != null) {
							if (pDialog.isShowing()) {
								pDialog.dismiss();
							}
							pDialog = null;
						}
						pDialog = new ProgressDialog(DevList.this);
						pDialog.setTitle(getString(R.string.interface_inital));
						pDialog.setMessage(getString(R.string.get_dev_status_and_wait));
						pDialog.show();
						// Marks that the next XMPP reply answers this tap; processMessage clears
						// it when that reply arrives.
						isClickItem = true;
						initStartViewIpp(
								AirApplication.getInstance().getDevList().get(position).acsn,
								ACDataEngine.mUserID);
						// Starts the 15-second timeout only after the request is queued; if no
						// reply closes pDialog in time, message 51 reports failure and marks the
						// device offline.
						timeOperate();
					} else {
						initStartView();
					}
				} else {
					Toast.makeText(context, getString(R.string.initial_failed_try_again), Toast.LENGTH_SHORT)
							.show();
				}

			}
		}

	}

	/**
	 * A long press renames the device, and only in remote mode, because renaming goes through the
	 * web service. It always consumes the event, so a long press never also fires a normal click.
	 */
	public class DevListLongItemClick implements AdapterView.OnItemLongClickListener {
		Context context;

		public DevListLongItemClick(Context con) {
			context = con;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long rowId) {

			if (ACDataEngine.mMode == 1) {
				modifyAcName(position);
			}
			return true;
		}

	}

	@Override
	public void onBackPressed() {

		// If any appointment device is still marked for the service, the user is warned that
		// quitting stops it; cancelling only sends the task to the back.
		boolean result = ArrDevOut.hasAutoAcsn();

		if (result) {
			showWarnDialog();
		} else {
			showDialog();
		}

	}

	private void showWarnDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.appointment_dev_running))
				.setMessage(getString(R.string.app_will_quit))
				.setNegativeButton(getString(R.string.share_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancelling keeps the app running in the background instead of quitting,
						// so the appointment service keeps working.
						moveTaskToBack(true);

					}
				})
				.setPositiveButton(getString(R.string.share_confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						quit();
						try {
							if (XmppControl.connection != null) {
								XmppControl.connection.disconnect();
							}
						} catch (SmackException.NotConnectedException e) {
							e.printStackTrace();
						}

					}
				}).show();

	}

	/**
	 * 远程模式发布消息时 登陆远程查询设备状态
	 */
	public void refreshDevlistStatus(boolean isOnlineChange, String sn) {

		if (isOnlineChange) {
			try {
				initGetStatus(sn, ACDataEngine.mUserID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized on the activity, so status requests from the pool thread, the resume thread and
	 * callers are handed to XmppControl one at a time.
	 */
	private synchronized void initGetStatus(final String sn, final String userId) {

		XmppControl.createGetStatusDeviceChat(sn, userId);
	}

	/**
	 * The device chat is opened on the shared pool thread, because it uses the network and is
	 * called from the UI click handler.
	 */
	private void initStartViewIpp(final String sn, final String userId) {
		AppThreadPool.getTheadPool(true).submit(new Runnable() {

			@Override
			public void run() {
				XmppControl.createDeviceChat(sn, userId);
			}
		});
	}

	/**
	 * Shows an edit dialog pre-filled with the row's current title. An empty entry is rejected
	 * with a toast. Otherwise the adapter row title is changed at once, and the server rename runs
	 * afterwards, so the row shows the new name even if the server call then fails.
	 */
	public void modifyAcName(final int position) {
		final Map<String, Object> modifyMap = DevListAdapter.data.get(position);
		final int mposition = position;
		final View merge_view = getLayoutInflater().inflate(R.layout.start_dev_list_item_dialog, null);

		final EditText airnewName = (EditText) merge_view.findViewById(R.id.new_name);
		try {
			airnewName.setText(modifyMap.get("title").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AlertDialog.Builder(DevList.this)
				.setTitle(getString(R.string.modify_ac_name))
				.setView(merge_view)
				.setPositiveButton(getString(R.string.share_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final LinkedList<Device> mListDevices = AirApplication.getInstance()
								.getDevList();

						EditText airnewName = (EditText) merge_view.findViewById(R.id.new_name);
						if (airnewName.getText().toString().length() != 0) {
							// 本地更新nickName
							modifyMap.remove("title");
							modifyMap.put("title", airnewName.getText().toString().trim());
							setAirNetName(mListDevices.get(mposition).acsn, airnewName.getText().toString()
									.trim(), mposition);
						} else {
							Toast.makeText(DevList.this, getString(R.string.ac_name_cannot_null),
									Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNeutralButton(getString(R.string.share_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * Renames a device inside every cached server group. Each sns entry is a list holding the
	 * serial at index 0 and the name at index 1. A null groups object or malformed entry throws,
	 * which is caught, so the rename simply stops there.
	 */
	private void updateLocalGroup(String sn, String name) {
		try {
			if (AcGroupIConstant.groups.server != null)
				for (GroupInfo info : AcGroupIConstant.groups.server) {
					for (int i = 0; i < info.sns.size(); i++) {
						if (sn.equals(info.sns.get(i).get(0))) {
							info.sns.get(i).set(1, name);
						}
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置昵称
	 */
	public void setAirNetName(final String deviceCode, final String name, final int position) {

		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(this,
				this.getString(R.string.setting_and_wait));
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {

			@Override
			public String airControl() {
				if (ACDataEngine.mWebservice.modifyDeviceNickname(deviceCode, name) != null)
					return "true";
				else
					return "false";
			}
		};
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {

			@Override
			public void uiCallback(String ret) {
				if (ret.equals("true")) {
					try {
						// position is the row index taken when the dialog opened; it assumes the
						// device list has not been reordered since.
						AirApplication.getInstance().getDevList().get(position)
								.setAcnickname(name);
						updateAcGroup(deviceCode, name);
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					updateLocalGroup(deviceCode, name);
				} else {
					Toast.makeText(DevList.this, DevList.this.getString(R.string.set_city_failed),
							Toast.LENGTH_SHORT).show();
				}
			}

		};
		asyncTaskControl.execute(icontrol, iCallback);

	}

	/**
	 * Re-downloads the group data for every known device serial and saves it, so server-side group
	 * listings pick up the new nickname. It returns false when the reply contains "err", and then
	 * nothing is saved.
	 */
	protected boolean updateAcGroup(String deviceCode, String name) {
		boolean flag = true;
		RequestDataStructure requestDataStructure = new RequestDataStructure();

		for (Device device : AirApplication.getInstance().getDevList()) {
			requestDataStructure.sns.add(device.acsn);
		}
		Utils utils = new Utils();
		String returnJsonString = utils.requestAcGroups(requestDataStructure);
		if (!returnJsonString.contains("err")) {
			utils.saveServerAcGroup(returnJsonString);
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Local path: on a background task it gets or creates the single-device controller and queries
	 * all of its status, then opens HomePage with request code 2. HomePage is opened even if the
	 * query threw, because errors are only logged.
	 */
	private void initStartView() {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(this,
				this.getString(R.string.initing_and_wait));
		asyncTaskControl.setShowDialogForDelay(false);
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {

			@Override
			public String airControl() {
				try {
					ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc(true);
					controlSingleAc.setContext(DevList.this);
					controlSingleAc.queryAllStatus(DevList.this);
					if (isDebug) {
						UtilLog.e("acdebug", "open ac");
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (isDebug) {
						UtilLog.e("acdebug", "DevList initStartView" + e.toString());
					}
				}
				return null;
			}
		};
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {

				if (isDebug) {
					UtilLog.e("acdebug", "DevList initStartView");
				}
				try {
					startActivityForResult(new Intent(DevList.this, HomePage.class),
							2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	@Override
	protected void onDestroy() {
		UtilLog.d("appdev", "Devlist onDestroy----");
		if (dataChangedReceiver != null) {
			unregisterReceiver(dataChangedReceiver);
		}
		// The service is unbound only when a binder is still held; quit() clears mBinder after
		// unbinding, so onDestroy does not unbind a second time.
		if (mBinder != null) {
			AirApplication.getInstance().unbindService();
		}
		if (null != mHeartTimer) {
			mHeartTimer.cancel();
			mHeartTimer = null;
		}
		super.onDestroy();
	}

	private void showDialog() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.share_remind))
				.setMessage(getString(R.string.is_logout))
				.setNegativeButton(getString(R.string.share_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				})
				.setPositiveButton(getString(R.string.share_confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						quit();
						if (XmppControl.connection != null) {
							UtilLog.d("appdev",
									"XmppControl.connection == null" + (XmppControl.connection == null));
							try {
								XmppControl.connection.disconnect();
							} catch (SmackException.NotConnectedException e) {
								e.printStackTrace();
							}
						}
					}
				}).show();
	}

	/**
	 * 退出控制
	 */
	protected void quit() {
		closeXMPPUsers();
		// 当退出时，将列表滑动到第一个位置
		BasicFunction.firstVisiblePosition = 0;
		BasicFunction.firstItemTop = 0;
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("arrlist", Context.MODE_PRIVATE);
		// Clears the whole "arrlist" preference file, so nothing stored there outlives a logout.
		prefs.edit().clear().commit();
		DevListAdapter.data = null;
		mBinder = null;
		AirApplication.getInstance().unbindService();
		// 关闭定时器
		if (null != mRemoteConnetionTimer) {
			mRemoteConnetionTimer.cancel();
			mRemoteConnetionTimer = null;
		}
		
		GroupDB db = new GroupDB(DevList.this);
		db.deleteAll();
		
		if (MyService.client != null) {
			MyService.client.stop();
			stopService(new Intent(this, MyService.class));
		}

		try {
			if (mSearchLocalDeviceTimer != null) {
				mSearchLocalDeviceTimer.cancel();
				mSearchLocalDeviceTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 退出时向所有在线设备发送关闭用户消息
	 */
	private void closeXMPPUsers() {
		LinkedList<Device> mListDevices = AirApplication.getInstance().getDevList();
		for (Device data : mListDevices) {
			if (data.getStatus().equals(getString(R.string.online))
					|| data.getStatus().equals("1")) {
				final String sn = data.acsn;
				AppThreadPool.getTheadPool(true).submit(new Runnable() {

					@Override
					public void run() {
						XmppControl.createDeviceChatToCloseUser(sn,
								ACDataEngine.mUserID);

					}
				});

			}
		}
	}

	@Override
	public void processMessage(String from, String message_body) {
		UtilLog.d("appdev", "DevList init data:"+message_body);
		try {
			if (ACDataEngine.mMode == 1) {
				UtilLog.e("acdebug", " devlist processMessage message_body receive");
				if (message_body == null || "".equals(message_body)) {
					return;
				}

				if (ACDataEngine.mMode == 1) {
					if (mRemoteConnetionTimer != null) {
						mRemoteConnetionTimer.cancel();
					}
				}

				String[] newString = message_body.split(",");
				String returnTypeString = "";
				for (String newString1 : newString) {
					if (newString1.contains("msgtype")) {
						returnTypeString = newString1.substring(newString1.indexOf(":") + 2,
								newString1.length() - 1);
					}
				}
				if (isDebug) {
					UtilLog.e("acdebug", "returntype is=" + returnTypeString);
				}

				// Both branches parse the message the same way; the click flag is only consumed
				// here, so a stale flag cannot carry over to a later reply.
				if (isClickItem) {
					new ConstuctDataFromServer(message_body, returnTypeString, DevList.this,
							refreshHandler, 11).constuct();
					isClickItem = false;
				} else {
					new ConstuctDataFromServer(message_body, returnTypeString, DevList.this,
							refreshHandler, 11).constuct();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void entriesAdded() {
		UtilLog.d("DevList entriesAdded");
	}

	@Override
	public void entriesDeleted() {
		UtilLog.d("DevList entriesDeleted");
	}

	@Override
	public void entriesUpdated() {
		UtilLog.d("DevList entriesUpdated");

	}

	/**
	 * A presence change only triggers a list redraw (message 85); status values themselves are
	 * refreshed by other paths.
	 */
	@Override
	public void presenceChanged() {
		UtilLog.d("DevList presenceChanged");
		Message message = new Message();
		message.what = 85;
		refreshHandler.sendMessage(message);
	}

	@Override
	public void updateFriend() {

	}

	/**
	 * 重新登录XMPP并查询设备状态
	 */
	private void loginAndListen() { 
		AppThreadPool.getTheadPool(true).submit(new Runnable() { 
			 
			@Override
			public void run() {  
				XmppConnection.getInstance().closeConnection();
				XmppControl.login(AirApplication.userName, AirApplication.pwd);
				updateDevListStatus();
			}
		});
	}

	@Override
	public void updateStatus(String from, boolean isOffline) {

	}

	/**
	 * A login conflict is not handled here; it is passed to the application's connection error
	 * handler as code 1003.
	 */
	@Override
	public void updateConflict(boolean isConflict) {
		AirApplication mApp = (AirApplication)getApplication();
		Handler handler = mApp.getConnectionErroeHandler();
		handler.sendEmptyMessage(1003);
	}

	/**
	 * UI刷新handler
	 */
	Handler refreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 51:
				if (pDialog != null && pDialog.isShowing()) {
					try {
						pDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isGetDeviceStatusInfo) {
						Toast.makeText(DevList.this, getString(R.string.load_dev_status_failed), Toast.LENGTH_LONG)
								.show();
						LinkedList<Device> mListDevices = AirApplication.getInstance()
								.getDevList();
						for (Device data : mListDevices) {
							// Only the device of the current XMPP chat is marked offline; the loop
							// stops at the first serial match, ignoring letter case.
							if (data.acsn.equalsIgnoreCase(XmppControl.mCurChat.sn)) {
								data.setStatus(getString(R.string.offline));
								adapter.getData();
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}

					// Resetting the flag to true means the next timeout reports failure again
					// unless it is cleared once more.
					isGetDeviceStatusInfo = true;
				}

				break;
			case 85:
				if (isDebug) {
					UtilLog.e("acdebug", "refreshHandler handleMessage" + msg.what);
				}
				adapter.getData();
				adapter.notifyDataSetChanged();
				break;
			case 9999:
				// arg1 is the deleted device's index from ippDevDelete; it is forwarded as code
				// 1002 only in local modes.
				int acIndex = msg.arg1;
				if (ACDataEngine.mMode == 0
						|| ACDataEngine.mMode == 2) {
					AirApplication mApp = (AirApplication)getApplication();
					Handler connetionErrorHandler = mApp.getConnectionErroeHandler();
					Message message = Message.obtain();
					message.what = 1002;
					message.arg1 = acIndex;
					connetionErrorHandler.sendMessage(message);
				}
				break;
			case 87:
			case 88888:
				try {
					String strRecord = "搜索到新设备，通知设备列表刷新"; 
					RecordHabitUtil.writeRecordFile(strRecord);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				adapter.getData();
				adapter.notifyDataSetChanged();
				// After a device appears, the network button stays hidden.
				btn_net.setVisibility(View.INVISIBLE);
				break;
			case 261: {
				loadLocalSearchDialog();
				break;
			}
			}
			super.handleMessage(msg);
		};

		// Called when the 15-second local search timer fires with no device found; nulling
		// loginDialog lets a later onResume start a new search.
		private void loadLocalSearchDialog() {
			Toast.makeText(DevList.this, getString(R.string.Search_local_dev_failed), Toast.LENGTH_SHORT).show();
			if (null != loginDialog) {
				loginDialog.dismiss();
				loginDialog = null;
			}
		}
	};

	@Override
	public void ippDevDelete(final int acIndex) {
		Message message = new Message();
		message.what = 9999;
		message.arg1 = acIndex;
		refreshHandler.sendMessage(message);
	}

	@Override
	public void ippDevAdd() {
		if (ACDataEngine.mMode == 1
				|| ACDataEngine.mMode == 2) {
			Dialog dialog = AirApplication.getInstance().dialog;
			if (dialog != null && dialog instanceof OwnProgressDialog) {
				OwnProgressDialog ownProgressDialog = (OwnProgressDialog) dialog;
				ownProgressDialog.dissmissDialog();
			}
			ACDataEngine.mMode = 2;

			Message message = new Message();
			message.what = 87;
			refreshHandler.sendMessage(message);
			UtilLog.d("appdev", "DevList onDeviceAdded!!"+ System.currentTimeMillis());
		} else {
			if (null != mSearchLocalDeviceTimer) {
				mSearchLocalDeviceTimer.cancel();
				mSearchLocalDeviceTimer = null;
			}
			if (null != loginDialog && loginDialog.isShowing()) {
				loginDialog.dismiss();
				loginDialog = null;
			}
			Message message = new Message();
			message.what = 88888;
			refreshHandler.sendMessage(message);
		}
	}

	/**
	 * 更新UI
	 */
	public void refreshUI() {
		adapter.getData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 查询网络切换状态
	 */
	public void queryNetSwitchStatus(final byte onlineLowPowerMode, final String sn) {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在设置，请稍后。");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		repeatTimes = 0;
		final Timer queryTimer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public synchronized void run() {
				repeatTimes++;
				if (repeatTimes > 2) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (queryTimer != null) {
								queryTimer.cancel();
								Toast.makeText(DevList.this, "设置失败，请重试",
										Toast.LENGTH_LONG).show();
								if (ACDataEngine.mMode != 1) {
									/**
									 * 恢复按键原状态
									 */
									SmartCommand smartCommand = new SmartCommand(DevList.this);
									smartCommand
											.recovryOnlineLowPowerMode((byte) (onlineLowPowerMode
													==  0 ? 1: 0 ));
								}
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}

						}
					});

				} else {
					String ret = ACDataEngine.mWebservice.queryOnlineStatus(sn);
					if (!TextUtils.isEmpty(ret) && ret.contains("done")) {
						try {
							JSONObject jsonObject = new JSONObject(ret);
							JSONObject server = jsonObject
									.getJSONObject("server");
							final int result = server.getInt("netswitch");
							// A reply that still shows the old value is ignored, and the next tick
							// polls again.
							if (result != onlineLowPowerMode) {
								return;
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (queryTimer != null) {
										queryTimer.cancel();
										repeatTimes = 0;
										LinkedList<Device> list = ((AirApplication) getApplication())
												.getDevList();
										if (list == null || list.size() == 0) {
											return;
										}
										Device temDevice = null;
										for (Device device : list) {
											if (device.acsn
													.equalsIgnoreCase(sn)) {
												temDevice = device;
												break;
											}
										}
										if (temDevice != null) {
											if (result == 0) {
												temDevice
														.setOnlinenet(false);
												// The adapter row is chosen by the current
												// single-device controller's position, while the
												// Device object is found by serial; both are updated
												// so the row and the model agree.
												DevListAdapter.data.get(
														ACDataEngine
																.getSingleAc().position)
														.put("onlinenet",
																"false");
											} else {
												temDevice
														.setOnlinenet(true);
												DevListAdapter.data.get(
														ACDataEngine
																.getSingleAc().position)
														.put("onlinenet",
																"true");
											}
											adapter.notifyDataSetChanged();
											Toast.makeText(DevList.this, "设置成功",
													Toast.LENGTH_LONG).show();
											if (progressDialog != null
													&& progressDialog
															.isShowing()) {
												progressDialog.dismiss();
											}
										} else {
											return;
										}
									}

								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		};
		// First poll after 1 s, then every 3 s; counted by repeatTimes above.
		queryTimer.schedule(task, 1000, 3000);
	}

	/**
	 * 接收数据变化广播并刷新列表
	 */
	public class DataChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionString = intent.getAction();
			if ("com.syvovio.datachanged".equals(actionString)) {
				adapter.getData();
				adapter.notifyDataSetChanged();
			} else if ("com.syvovio.enter.homepage".equals(actionString)) {
				Message message = new Message();
				message.what = 51;
				refreshHandler.sendMessage(message);
			} else if ("com.syvovio.refresh.devlist".equals(actionString)) {

			} else if ("com.syvovio.refresh.local".equals(actionString)) {
				ACDataEngine.mApp.setMode(0);
				adapter.getData();
				adapter.notifyDataSetChanged();
				initButton();
			} else if ("com.syvovio.relogin".equals(actionString)) {
				finish();
			}

		}
	}

	private DataChangedReceiver dataChangedReceiver;
	/**
	 * Public so code outside this class can read or set it; processMessage clears it when the
	 * reply to a tapped device arrives.
	 */
	public boolean isClickItem = false;

}

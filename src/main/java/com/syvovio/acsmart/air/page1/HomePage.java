/*
 * Runs the home screen of an air-conditioner controller. It builds a swipeable page set with
 * basic, smart-parameter, system and message pages, and keeps them in step with the device. In
 * mode 1 it registers as XmppControl.observer and handles incoming messages and presence changes.
 * Modes 0 and 2 read the run mode from LocalDataManage and poll infrared data on a Timer. Timers,
 * pooled threads and XMPP callbacks all send their work through refreshHandler.
 * refreshWindFollowOrDiscerUI holds the one shared switch that picks the smart-page UI and starts
 * or stops infrared polling.
 */
package com.syvovio.acsmart.air.page1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.LocalDataManage;
import com.syvovio.acsmart.air.control.webservice.json.tools.ConstuctDataFromServer;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.messagecenter.MessageFunction;
import com.syvovio.acsmart.air.smartcontrol.DiscernParam;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;
import com.syvovio.acsmart.air.systemsetting.SystemFunction;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XMPPClientPing;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.air.widget.CircleFlowIndicator;
import com.syvovio.acsmart.air.widget.HomeWidget;
import com.syvovio.acsmart.air.widget.TitleFlowIndicator;
import com.syvovio.acsmart.air.widget.util.OnHomeWidgetSwitchListener;
import com.syvovio.chuser.user.UserUnit;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;

/**
 * Implements XMPPObserver so that, while it is set as XmppControl.observer in mode 1, incoming
 * messages and presence changes reach processMessage and updateStatus, which hand UI work to
 * refreshHandler.
 */
public class HomePage extends BaseActivity implements XMPPObserver {
	private TitleBar mTitleBar;
	private HomeWidget homeWidget;
	private DiscernParam smartParamFunction;
	private MessageFunction messageFunction;
	/**
	 * Static so other classes can reach the current basic-function page; refreshPage replaces it
	 * with a new instance when an update code is not handled as a single-view refresh.
	 */
	public static BasicFunction mBasicFunction;
	/**
	 * Mode-1-only timer that posts message 1011 to refreshHandler, first after 5 s and then every
	 * 10 s, until onDestroy cancels it.
	 */
	private Timer infraredTimer;
	/**
	 * One-shot 10 s timer armed by heartTimer; unless heartTimerStop cancels it on a
	 * "getGroupSwitch" message, it posts 111, which shows the unstable-network toast.
	 */
	private Timer mHeartTimer;// 断网计时器
	/**
	 * Guards refreshdelay so that only one delayed refresh is pending at a time.
	 */
	private boolean isTiming = false;
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static HomePage mHomePage;
	private UserUnit userunit;

	/**
	 * Infrared polling timer; non-null means polling is active, and the null checks in
	 * refreshWindFollowOrDiscerUI keep at most one running.
	 */
	private Timer mGetIRarray;
	/**
	 * Overwritten by getDpi with the display's densityDpi during initPage; 160 is the value before
	 * that runs.
	 */
	public static int ScreenDpi = 160;// 系统分辨率
	/**
	 * 0x1005 equals 4101, the refreshHandler case that passes the polled infrared string to
	 * smartParamFunction.
	 */
	protected static final int GETIFREAD = 0X1005;
	/**
	 * 0x1006 equals 4102; refreshHandler answers it by re-arming the filter reminder.
	 */
	protected static final int STRAINER_NOTICE = 0X1006;
	/**
	 * Application context set in onCreate; refreshAirConditionerUI builds LocalDataManage from it.
	 */
	private Context HomeContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLog.i("zaokun", "HomePage oncreate()");
		mTitleBar = new TitleBar(this, R.layout.home_page);
		mTitleBar.mOnOffEnable = true;
		mTitleBar.mSwitchEnable = true;
		mTitleBar.initial();
		UtilLog.e("zaokun", "HomePage init page");
		// initPage must run before anything below, since it creates smartParamFunction and the
		// pages that onResume and the handler cases use.
		initPage();
		HomeContext = getApplicationContext();
		mHomePage = this;
		UtilLog.e("zaokun", "HomePage init SmartFunctionNew over startRefreshUITimer");
		// Modes 0 and 2 give the single-AC controller this activity as context; mode 1 registers
		// as the XMPP observer instead.
		if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
			ACDataEngine.mControlSingleAc.setContext(this);
		}

		if (ACDataEngine.mMode == 1) {
			XmppControl.observer = this;
		}
		// Tip type 1 arms a filter reminder: 3 s later the strainer level goes as code 1005 to the
		// application's connection-error handler, unless it reads "0". Example: level 2 gives "2"
		// and is sent; level 0 gives "0" and nothing is sent.
		int Falg = ACDataEngine.getSingleAc().getScreenMonitorTipType();
		if (Falg == 1) {// filtre
			refreshHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AirApplication airApp = ((AirApplication) getApplication());
					Handler mHandler = airApp.getConnectionErroeHandler();
					Message msg = new Message();
					msg.what = 1005;
					UtilLog.d("homepage restrainer restrainer!!");
					msg.obj = ACDataEngine.getSingleAc().getStrainerLevel()+ "";
					if (!msg.obj.toString().equals("0")) {
						mHandler.sendMessage(msg);
					}
				}
			}, 3000);
		}
	}
	@Override
	protected void onStart() {
		UtilLog.i("zhubo", "Homepage_onStart---");
		super.onStart();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// Registers again because onPause clears the observer in mode 1.
		if (ACDataEngine.mMode == 1) {
			XmppControl.observer = this;
		}
		// Only device types 1 to 3 get a smart-parameter page in initPage, so only they touch
		// smartParamFunction here; other types skip.
		ControlSingleAc control = ACDataEngine.getSingleAc();
		if (control != null) {
			switch (control.getDeviceType()) {
			case 1:
			case 2:
			case 3:
				if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
					LocalDataManage manage = new LocalDataManage(this);
					// The run mode defaults to 0 when none is stored; getLocalModeValue maps 0 to
					// an empty label and resets the smart UI.
					String modeString = getLocalModeValue(manage.getInt(
							"runMode", 0));
					BasicFunction.windForHumanView.setText(modeString);
					int voiceNote = manage.getInt("voiceNote", 0);
					// A voiceNote of 1 shows the image layer; any other value, including the
					// default 0, hides it.
					if (voiceNote == 1) {
						smartParamFunction.initImageLayer(true);
					} else {
						smartParamFunction.initImageLayer(false);
					}
				} else if (ACDataEngine.mMode == 1) {
					// Remote mode reads the same flag from status field ac0x0529; comparing with
					// "1".equals means a null field hides the layer instead of throwing.
					if ("1".equals(ACDataEngine.mStatus.ac0x0529)) {
						smartParamFunction.initImageLayer(true);
					} else {
						smartParamFunction.initImageLayer(false);
					}
					
				}
				break;
			default:
				break;
			}
		}
	}
 
	/**
	 * Maps a stored run mode to the label for windForHumanView and, as a side effect, switches the
	 * smart UI and infrared polling through refreshWindFollowOrDiscerUI. Power off returns "" at
	 * once. If getPower throws, the error is printed and the mapping goes on as if powered on.
	 */
	private String getLocalModeValue(int value) {
		try {
			if (ACDataEngine.getSingleAc().getPower() == 0) {// 0-关机
				refreshWindFollowOrDiscerUI(0);
				return "";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Modes with no dedicated smart UI reset it to case 0 first. Example: value 8 is not in
		// the list, so it resets, then its own case sets the child UI with 6.
		if (value != 3 && value != 4 &&value != 7 && value != 6) {
			UtilLog.d("setClear  getLocalModeValue == refreshWindFollowOrDiscerUI(0)");
			refreshWindFollowOrDiscerUI(0);
		}

		String mobeString = "";
		switch (value) {
		case 1:// 无人感应
			mobeString = getString(R.string.smartcontrol_nopeople);
			break;
		case 2:// 光感节能
			mobeString = getString(R.string.smartcontrol_light_sensation);
			break;
		case 3:// 防直吹
			// A wind-for-human value of 2 picks title6; 1 and any other value pick title5.
			int humanView = ACDataEngine.getSingleAc().getWindBlowForHuman();
			if (humanView == 1) {
				mobeString = getString(R.string.smart_control_list_item_title5);
			} else if (humanView == 2) {
				mobeString = getString(R.string.smart_control_list_item_title6);
			} else {
				mobeString = getString(R.string.smart_control_list_item_title5);
			}
			refreshWindFollowOrDiscerUI(3);
			break;
		case 4:// 智能识别
			mobeString = getString(R.string.smartcontrol_discern);
			refreshWindFollowOrDiscerUI(4);
			break;
		case 5:// 会议模式
			mobeString = getString(R.string.smartcontrol_meeting);
			break;
		case 6:// 儿童模式
			mobeString = getString(R.string.smartcontrol_child_project);
			refreshWindFollowOrDiscerUI(6);
			break;
		case 7:// 智能识别与光感节能
			mobeString = getString(R.string.dicern_and_light);
			refreshWindFollowOrDiscerUI(7);
			break;
		case 8:// 儿童模式与光感节能
			mobeString = getString(R.string.child_project_and_light);
			refreshWindFollowOrDiscerUI(6);
			break;

		default:
			break;
		}
		UtilLog.e("local mode ===" + value + " string == " + mobeString);
		// Non-empty labels get the "functioning" suffix. Example: 5 gives the meeting text plus
		// the suffix; 0 or an unknown value stays "".
		if (TextUtils.isEmpty(mobeString)) {
			mobeString = "";
		} else {
			mobeString += getString(R.string.functioning);
		}
		return mobeString;
	}
	@Override
	protected void onPause() {
		if(ACDataEngine.mMode == 1){
			XmppControl.observer = null;
		}
		super.onPause();
	}

	/**
	 * Fetches the controller's infrared data on a pooled thread and posts it as GETIFREAD, so
	 * smartParamFunction is updated on refreshHandler's thread; on an exception the error is
	 * printed and nothing is posted.
	 */
	private void getInfraredDatas() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
			try {
				String mIRlist = ACDataEngine.getSingleAc().getInfraredDatas();
				Message message = Message.obtain();
				message.what = GETIFREAD;
				message.obj = mIRlist;
				refreshHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			}
		};
		AppThreadPool.getTheadPool(true).submit(run);
		}
	

	/**
	 * Remote counterpart of getLocalModeValue with the same mapping and side effects, except that
	 * the anti-direct-blow label comes from status field ac0x050F instead of the controller.
	 */
	private String getModeValue(int value) {
		try {
			if (ACDataEngine.getSingleAc().getPower() == 0) {// 0-关机
				refreshWindFollowOrDiscerUI(0);
				return "";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (value != 3 && value != 4 && value != 7 && value != 6) {
			UtilLog.d("setClear  getModeValue == refreshWindFollowOrDiscerUI(0)");
			refreshWindFollowOrDiscerUI(0);
		}

		String mobeString = "";
		switch (value) {
		case 1:// 无人感应
			mobeString = getString(R.string.smartcontrol_nopeople);
			break;
		case 2:// 光感节能
			mobeString = getString(R.string.smartcontrol_light_sensation);
			break;
		case 3:// 防直吹
			// ac0x050F of "2" picks title6; "1" and any other value pick title5.
			if (ACDataEngine.mStatus.ac0x050F.equals("1")) {
				mobeString = getString(R.string.smart_control_list_item_title5);
			} else if (ACDataEngine.mStatus.ac0x050F.equals("2")) {
				mobeString = getString(R.string.smart_control_list_item_title6);
			} else {
				mobeString = getString(R.string.smart_control_list_item_title5);
			}
			refreshWindFollowOrDiscerUI(3);
			break;
		case 4:// 智能识别
			mobeString = getString(R.string.smartcontrol_discern);
			refreshWindFollowOrDiscerUI(4);
			break;
		case 5:// 会议模式
			mobeString = getString(R.string.smartcontrol_meeting);
			break;
		case 6:// 儿童模式
			mobeString = getString(R.string.smartcontrol_child_project);
			refreshWindFollowOrDiscerUI(6);
			break;
		case 7:// 智能识别与光感节能
			mobeString = getString(R.string.dicern_and_light);
			refreshWindFollowOrDiscerUI(7);
			break;
		case 8:// 儿童模式与光感节能
			mobeString = getString(R.string.child_project_and_light);
			refreshWindFollowOrDiscerUI(6);
			break;

		default:
			break;
		}
		if (TextUtils.isEmpty(mobeString)) {
			mobeString = "";
		} else {
			mobeString += getString(R.string.functioning);
		}
		return mobeString;
	}

	/**
	 * Picks the smart-page UI for a run mode. 0 disables it; 3 and 6 stop polling and show their
	 * UI. 4 and 7 show the recognition UI and, only in modes 0 and 2, start polling 1 s later,
	 * repeating every AirApplication.readIrTime. Other values do nothing. smartParamFunction must
	 * already exist.
	 */
	public void refreshWindFollowOrDiscerUI(int mModeDiscern) {
		switch (mModeDiscern) {
		case 0: // 停止智能识别刷新
			smartParamFunction.setUnuseUI(true);
			if (mGetIRarray != null) {
				// Cancel and then null, so a later case 4 or 7 finds null and builds a new Timer;
				// a cancelled java.util.Timer cannot take new tasks.
				mGetIRarray.cancel();
				mGetIRarray = null;
			}
			break;
		case 3:// 防直吹
			if (mGetIRarray != null) {
				mGetIRarray.cancel();
				mGetIRarray = null;
			}
			// Passes the raw ac0x050F status string, in local modes as well.
			smartParamFunction.setWindFollowUI(ACDataEngine.mStatus.ac0x050F);
			break;
		case 4:// 智能识别
			smartParamFunction.setDiscernUI();
			try {
				// The null check stops repeated calls from starting a second polling timer.
				if (mGetIRarray == null) {
					if (ACDataEngine.mMode == 0
							|| ACDataEngine.mMode == 2) {
						mGetIRarray = new Timer();
						mGetIRarray.schedule(new MyIRTask(), 1000,
								AirApplication.readIrTime);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 6:// 儿童模式
			if (mGetIRarray != null) {
				mGetIRarray.cancel();
				mGetIRarray = null;
			}
			smartParamFunction.setChildProjectUI();
			break;
		case 7:// 智能识别与光感节能
			smartParamFunction.setDiscernUI();
			try {
				if (mGetIRarray == null) {
					if (ACDataEngine.mMode == 0
							|| ACDataEngine.mMode == 2) {
						mGetIRarray = new Timer();
						mGetIRarray.schedule(new MyIRTask(), 1000,
								AirApplication.readIrTime);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each tick only hands the fetch to the thread pool, so the Timer thread is not held up by it.
	 */
	class MyIRTask extends TimerTask {
		@Override
		public void run() {
			getInfraredDatas();
		}
	}

	/**
	 * Central dispatcher. It is created during field initialization with no looper argument, so it
	 * binds to the looper of the thread that builds the activity, and messages from timers, pooled
	 * threads and XMPP callbacks are handled there.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by heartTimer on expiry and by processMessage for "checknet".
			case 111:
				Toast.makeText(HomePage.this, "网络不稳定，请检查网络...",
						Toast.LENGTH_SHORT).show();
				break;
			// Posted by updateStatus; the exit dialog appears only when the XMPP ping status
			// reports failure.
			case 0x0100:
				UtilLog.e("zaokun", "Homepage refreshUIHandler devce is offline");
				XMPPClientPing xmppPing = XMPPClientPing
						.getInstanceFor(XmppControl.connection);
				if (!xmppPing.getPingStatus()) {
					showDialogExitNoNetwork(HomePage.this
							.getString(R.string.device_offline));
				}
				break;
			// Posted by refreshAirConditionerUI. Local modes merge bursts of these through
			// refreshdelay; remote mode refreshes at once.
			case 0x0101:
				UtilLog.e("zaokun", "Homepage refreshUIHandler devce status  is update!!!!");
				if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
					refreshdelay();
				} else {
					refreshPage();
				}
				break;
			case 153:
				refreshPage();
				break;
			// 4101 is GETIFREAD, the result of getInfraredDatas.
			case 4101:
				String getIrData = (String) msg.obj;
				smartParamFunction.setInfraredData(getIrData);
				break;
			// Applied only in remote mode and for a non-empty string; device types 4 and 5 leave
			// through the inner break.
			case 1010:
				String ir = (String) msg.obj;
				UtilLog.d("discern ... " + ir);
				if (!TextUtils.isEmpty(ir)) {
					if (ACDataEngine.mMode == 1) {
						if (ACDataEngine.getSingleAc().getDeviceType() == 4 || ACDataEngine.getSingleAc().getDeviceType() == 5)
							break;
						smartParamFunction.setInfraredData(ir);
					}
				}
				break;
			// Tick of infraredTimer. In remote mode the label is worked out again from ac0x0556
			// parsed as an int. Example: "4" gives the recognition label and UI, but no polling,
			// since polling starts only in modes 0 and 2.
			case 1011:
				if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
					String roomTempString = ACDataEngine.mStatus.ac0x0556;
					UtilLog.d("setClear  getModeValue == Application.mStatus.ac0x0556  "+ACDataEngine.mStatus.ac0x0556);
					BasicFunction.windForHumanView.setText(getModeValue(Integer.parseInt(roomTempString)));
					
				}
				break;
			// Re-arms the same 3 s filter reminder that onCreate schedules.
			case STRAINER_NOTICE:
				int StrainerFalg = ACDataEngine.getSingleAc().getScreenMonitorTipType();
				if (StrainerFalg == 1) {// filtre
					refreshHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							AirApplication airApp = ((AirApplication) getApplication());
							Handler mHandler = airApp.getConnectionErroeHandler();
							Message msg = new Message();
							msg.what = 1005;
							UtilLog.d("homepage restrainer restrainer!!");
							msg.obj = ACDataEngine.getSingleAc().getStrainerLevel()+ "";
							if (!msg.obj.toString().equals("0")) {
								mHandler.sendMessage(msg);
							}
						}
					}, 3000);
				}
				break;
				
			case 260:
				try {
					String ssid = (String) msg.obj;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// In modes 0 and 2 only, forwards code 1002 to the application's connection-error
			// handler.
			case 9999:
				if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
					AirApplication airApp = ((AirApplication) getApplication());
					airApp.getConnectionErroeHandler().sendEmptyMessage(1002);
				}
				break;
			}
		}
	};
 
	/*
	 * xmpp接收消息
	 * 
	 * @see
	 * com.syvovio.acsmart.air.smartcontrol.XMPPObserver#processMessage(java
	 * .lang.String, java.lang.String)
	 */
	@Override
	public void processMessage(String from, String message_body) {
		// Works only in mode 1. "checknet" shows the toast, a body containing "getGroupSwitch"
		// cancels the heart timer, and every other body goes to the parser.
		if (ACDataEngine.mMode == 1) {// 远程控制才解析
			if ("checknet".equals(message_body)) {
				refreshHandler.sendEmptyMessage(111);
			} else if (message_body.contains("getGroupSwitch")) {
				heartTimerStop();
			} else {
				UtilLog.e("zaokun", "HomePage processMessage message_body="
						+ message_body + " and mode is remote");
				UtilLog.d("talvevan", "HomePage processMessage:" + message_body);
				if (message_body != null && !"".equals(message_body)) {
					// The type is taken from the last comma-separated segment that contains
					// "msgtype". Example: the segment "msgtype":"reportstatus" skips the colon and
					// opening quote with indexOf(":") + 2 and drops the closing quote with
					// length() - 1, giving reportstatus.
					String[] newString = message_body.split(",");
					String returnTypeString = "";
					for (String newstring : newString) {
						if (newstring.contains("msgtype")) {
							returnTypeString = newstring.substring(newstring.indexOf(":") + 2,
							     	                     newstring.length() - 1);
						}
					}
					UtilLog.e("zaokun", "returntype is=" + returnTypeString);
					ConstuctDataFromServer constuctData = new ConstuctDataFromServer(
							message_body, returnTypeString, this,
							refreshHandler,
							12); 
					constuctData.constuct();
				}
			}
		}

	}

	private void startHeartListening() {
	}

	/*
	 * 接收刷新界面
	 * 
	 * @see
	 * com.syvovio.acsmart.air.smartcontrol.XMPPObserver#updateStatus(java
	 * .lang.String, boolean)
	 */
	@Override
	public void updateStatus(String bareJid, boolean offlineOrOnline) {
		UtilLog.d("Hompage updateStatus offline=" + offlineOrOnline);
		// true means the peer went offline. The reaction follows only when the last status type is
		// reinstantstatus or reportstatus and the JID matches mStatus.from, ignoring case; 0x0100
		// is then posted after 500 ms.
		if (offlineOrOnline == true) {// 断网
			
			UtilLog.d("Hompage updateStatus offline=" + offlineOrOnline + " sn=" + bareJid + " is eqaul ?Application.mStatus.from="+ACDataEngine.mStatus.from);
			if ("reinstantstatus".equals(ACDataEngine.mStatus.msgtype)) {
				if (bareJid.equalsIgnoreCase(ACDataEngine.mStatus.from)){
					UtilLog.d("Hompage updateStatus reinstantstatus sn equls");
				Message msg = new Message();
				msg.what = 0X0100;// 0x0100 for offline
				refreshHandler.sendMessageDelayed(msg, 500);
				}
			} else if ("reportstatus".equals(ACDataEngine.mStatus.msgtype)) {
				UtilLog.d("Hompage updateStatus reportstatus sn equls");
				if (bareJid.equalsIgnoreCase(ACDataEngine.mStatus.from)){
				Message message = new Message();
				message.what = 0X0100; // 0x0100 for offline
				refreshHandler.sendMessageDelayed(message, 500);
				}
			} 
		}

	}

	@Override
	public void refreshAirConditionerUI(int statusCode) {
		UtilLog.d("talvevan", "HomePage refreshAirConditionerUI invoked!!!");
		// Every status code triggers the general 0x0101 refresh; the block below adds work only
		// for code 1295.
		Message message = new Message();
		message.what = 0x0101; // status update
		refreshHandler.sendMessage(message);

		// 1295 is 0x050F, the code tied to the ac0x050F field used by the anti-direct-blow UI. For
		// device types 1 to 3 with a stored run mode of 3, that UI is applied again.
		if (statusCode == 1295) {
			LocalDataManage manage = new LocalDataManage(HomeContext);
			int value = manage.getInt("runMode", 0);

			ControlSingleAc control = ACDataEngine.getSingleAc();
			if(control != null){
				switch (control.getDeviceType()) {
				case 1:
				case 2:
				case 3:
					if (value == 3) {// 防直吹
						try {
							if (ACDataEngine.getSingleAc().getPower() == 0) {// 0-关机
								refreshWindFollowOrDiscerUI(0);
								// This break leaves the switch, so power off only resets the UI
								// and skips the case-3 refresh.
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						refreshWindFollowOrDiscerUI(3);
					}
					break;
				
				}
			}
		}
	}

	/**
	 * Merges refreshes: the first call schedules one 153 after 1 s and later calls in that second
	 * are dropped. Example: updates at 0, 300 and 600 ms give one refreshPage at about 1000 ms.
	 * removeMessages stops a second 153 from queuing.
	 */
	protected void refreshdelay() {
		if (!isTiming) {
			isTiming = true;
			refreshHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isTiming = false;
					refreshHandler.removeMessages(153);
					refreshHandler.sendEmptyMessage(153);
				}
			}, 1000);
		}
	}
	private void initPageHome(){
		// Pages
				homeWidget = (HomeWidget) findViewById(R.id.homeWidget);
				HomeAdapter adpater = new HomeAdapter(this);
				homeWidget.setAdapter(adpater,
						2);
				homeWidget
						.setmOnHomeWidgetSwitchListener(new OnHomeWidgetSwitchListener() {

							@Override
							public void onSwich(int current_screen,
									int target_screen) {
								UtilLog.d("zaokun", "HomePage onSwich current_screen="+current_screen+" target_screen="+target_screen);
								// Leaving screen 3 for any other screen dismisses the smart page's
								// popup if one exists; smartParamFunction is null for device types
								// outside 1 to 3.
								if(current_screen==3
										&&target_screen!=3
										&&smartParamFunction !=null){
									if (smartParamFunction.getPopwindow() != null) {
										smartParamFunction.getPopwindow()
												.dismiss();
									}
								}
							}

						});

				TitleFlowIndicator indicator = (TitleFlowIndicator) findViewById(R.id.titleFlowIndicator);
				indicator.setTitleProvider(adpater);

				CircleFlowIndicator circlePageIndicator = (CircleFlowIndicator) findViewById(R.id.circleFlowIndicator);

				// Both indicators are attached after the adapter is set, so the title indicator
				// reads titles from that same adapter.
				homeWidget.setFlowIndicator(indicator, circlePageIndicator);
	}
	
	/**
	 * Order matters: DPI first, then homeWidget, which every function page takes, then system,
	 * basic, smart-parameter (types 1 to 3 only) and message pages.
	 */
	private void initPage() {
		// user unit
		userunit = new UserUnit();
		// 获取分辨率
		getDpi();
		UtilLog.e("zaokun", "HomePage initPageHome");
		initPageHome();
		UtilLog.e("zaokun", "HomePage init SystemFunction");
		SystemFunction systemFunction = new SystemFunction(this, homeWidget,userunit);
		UtilLog.e("zaokun", "HomePage init BasicFunction");
		mBasicFunction = new BasicFunction(this, homeWidget);
		UtilLog.e("zaokun", "HomePage init SmartFunctionNew");
		ControlSingleAc control = ACDataEngine.getSingleAc();
		if(control != null){
			switch (control.getDeviceType()) {
			case 1:
			case 2:
			case 3:
				smartParamFunction = new DiscernParam(this, homeWidget);
				try {
					if (ACDataEngine.getSingleAc().getPower() == 0) {// 0-关机
						refreshWindFollowOrDiscerUI(0);
					} else {
						if (ACDataEngine.mMode != 0
								&& ACDataEngine.mMode != 2) {
							// In remote mode ac0x0556 holds the run mode as a numeric string.
							// Example: "7" shows the recognition UI but starts no polling, since
							// the mode is 1. A parse failure is caught below and printed.
							refreshWindFollowOrDiscerUI(Integer.parseInt(
									ACDataEngine.mStatus.ac0x0556));
							UtilLog.d("talvevan","ACDataEngine.mStatus.ac0x0556:"
											+ ACDataEngine.mStatus.ac0x0556);
						} else {
							LocalDataManage localDataManage = new LocalDataManage(this);
							UtilLog.d("-------localDataManage.getInt----"
									+ localDataManage.getInt("runMode", 0));
							refreshWindFollowOrDiscerUI(localDataManage.getInt(
									"runMode", 0));
							UtilLog.d("talvevan","localDataManage.getInt(runMode, 0)"
									+ localDataManage.getInt("runMode", 0));
						}
					}
					UtilLog.d("-------ACDataEngine.getSingleAc().getPower()----"
							+ ACDataEngine.getSingleAc().getPower());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ACDataEngine.mMode == 1) {
					infraredTimer = new Timer();
					TimerTask task = new TimerTask() {

						@Override
						public void run() {
							refreshHandler.sendEmptyMessage(1011);
						}
					};
					// First 1011 after 5 s, then every 10 s.
					infraredTimer.schedule(task, 5000, 1000 * 10);
				}
				break;
			default:
				break;
			}
		}
		if (ACDataEngine.mMode == 1 && !ACDataEngine.mStatus.msgtype.equals("reportstatus")) {
			messageFunction = new MessageFunction(this, homeWidget);
		} else {
			messageFunction = new MessageFunction(this, homeWidget);
		}

	}

	/**
	 * Synchronized, and it drains only as many codes as the queue held on entry; codes added
	 * meanwhile wait for the next call.
	 */
	public synchronized void refreshPage() {
		UtilLog.e("zaokun", "refreshPage");
		if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
			if (queue.size() > 0) {
				BlockingQueue<Integer> queue_tmp = queue;
				int length = queue_tmp.size();
				for (int i = 0; i < length; i++) {
					try {
						Integer item = queue_tmp.take();
						UtilLog.e("local refresh code == " + item);
						if (item != 1
								&& BaseActivity.updateCodes.contains(String
										.format("%#06X", item))) {
							mBasicFunction.refreshSingeUIStatus(item);
						} else {
							mBasicFunction = new BasicFunction(this, homeWidget);
							// In local mode code 1 always rebuilds BasicFunction and
							// re-initialises the title bar.
							if (item == 1) {
								try {
									mTitleBar.initial();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						// On interruption draining stops and the remaining codes stay queued.
						break;
					}

				}
			}
		} else {
			if (remoteQueue.size() > 0) {
				BlockingQueue<Integer> queue_tmp = remoteQueue;
				int length = queue_tmp.size();
				for (int i = 0; i < length; i++) {
					try {
						Integer item = queue_tmp.take();
						UtilLog.e("remote refresh code == " + item);
						if (!BaseActivity.updateCodes.contains(String
								.format("%#06X", item))) {
							mBasicFunction = new BasicFunction(this, homeWidget);
						} else {
							if (item == 1) {
								try {
									mTitleBar.initial();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							mBasicFunction.refreshSingeUIStatus(item);
							// With run mode "3", code 1295 applies the anti-direct-blow UI. If
							// power is off, it resets the UI and returns, so the remaining codes
							// wait for the next refresh.
							if (item == 1295
									&& ACDataEngine.mStatus.ac0x0556.equals("3"))// 防直吹
							{
								try {
									if (ACDataEngine.getSingleAc().getPower() == 0) {// 0-关机
										refreshWindFollowOrDiscerUI(0);
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								refreshWindFollowOrDiscerUI(3);
							}
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}

				}
			}
		}
	}

	private void getDpi() {
		DisplayMetrics dm = new DisplayMetrics();
		HomePage.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored in the static ScreenDpi so other classes can read the density.
		ScreenDpi = dm.densityDpi;// 屏幕密度
	}

	@Override
	protected void onDestroy() {
		// Unbinds the UserUnit created in initPage, then cancels both periodic timers so no tick
		// posts to refreshHandler after destruction.
		userunit.unbindService();
		try {

			if (infraredTimer != null) {
				infraredTimer.cancel();
				infraredTimer = null;
			}
			if (mGetIRarray != null) {
				mGetIRarray.cancel();
				mGetIRarray = null;
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			System.gc();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not finish at once; it asks for confirmation through showDialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)// 按“返回”时
		{
			UtilLog.i("zhubo", "position-:"
					+ homeWidget.getSelectedItemPosition());
			showDialog();// 弹出消息框
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			UtilLog.e("zaokun", "onkey home!!!!!!!!!!!!!!!!");
			// Home returns false, so that event is not consumed; every other key returns true, so
			// it does not reach the superclass.
			return false;
		}
		return true;
	}

	@Override
	public void onAttachedToWindow() {
		// Before Ice Cream Sandwich the window type is set to TYPE_KEYGUARD_DIALOG before
		// attaching; newer versions keep the default.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getWindow().setType(
					WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		}
		super.onAttachedToWindow();
	}

	/** 显示退出消息框 */
	public void showDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.share_remind))
				.setMessage(getString(R.string.quit_without_change_status))
				.setNegativeButton(getString(R.string.share_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton(getString(R.string.share_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clearing every pending message and callback keeps delayed
								// refreshes and reminders from running after finish.
								refreshHandler.removeCallbacksAndMessages(null);
								HomePage.this.setResult(RESULT_CANCELED);
								if (messageFunction != null) {
									Log.e("消息中心接受定时器", "消息中心接受定时器");
									messageFunction.closeTimer();
								}
								finish();
							}
						}).show();
	}

	/** 显示退出消息框 */
	public void showDialogExitNoNetwork(String textMsg) {
		try {
			UtilLog.i("zhubo", "showDialogExitNoNet---");
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			// Not cancelable and not closed by an outside touch, so the confirm button is the only
			// way out; it runs the same teardown as showDialog.
			AlertDialog tariningExitDialog = dialog
					.setTitle(getString(R.string.share_remind))
					.setMessage(textMsg)
					.setCancelable(false)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							UtilLog.i("zhubo", "cancel_dialog2--");
						}
					})
					.setPositiveButton(getString(R.string.share_confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									refreshHandler.removeCallbacksAndMessages(null);
									HomePage.this.setResult(RESULT_CANCELED);
									if (messageFunction != null) {
										Log.e("消息中心接受定时器","消息中心接受定时器");
										messageFunction.closeTimer();
									}
									finish();
								}

							}).create();
			tariningExitDialog.setCancelable(false);
			tariningExitDialog.setCanceledOnTouchOutside(false);
			tariningExitDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Restart semantics: any earlier timer is cancelled and a new one posts 111 once, 10 s later.
	 */
	public void heartTimer() {
		if (mHeartTimer != null) {
			mHeartTimer.cancel();
		}
		mHeartTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				refreshHandler.sendEmptyMessage(111);
			}
	};
		mHeartTimer.schedule(task, 10000);
	}

	/**
	 * Cancels without setting the field to null; heartTimer replaces it on the next arm.
	 */
	private void heartTimerStop() {
		if (mHeartTimer != null) {
			mHeartTimer.cancel();
			mHeartTimer.purge();
		}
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

		// The conflict flag is ignored; code 1003 always goes to the application's
		// connection-error handler.
		AirApplication airApp = ((AirApplication) getApplication());
		Handler mHandler = airApp.getConnectionErroeHandler();
		mHandler.sendEmptyMessage(1003);
	}

	public void setScanEnable(boolean isScan) {
		// Delegates to the smart page, which exists only for device types 1 to 3.
		smartParamFunction.setScanEnable(isScan);
	}

	public void setVisibleStatus(boolean isVisible) {
		smartParamFunction.setVisibleStatus(isVisible);
	}

}

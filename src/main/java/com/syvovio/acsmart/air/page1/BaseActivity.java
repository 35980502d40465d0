/*
 * Base activity that turns device-service callbacks and connection errors into cached state
 * updates, UI refreshes and modal notices. The CallbackBinder registered on HomePage posts each
 * report to handler as message 1998, which updates the cached air conditioner on a worker thread
 * and then posts 1999 back for postUI and the refreshAirConditionerUI hook. Connection and notice
 * events arrive on connectionErrorHandler, which each activity hands to AirApplication in
 * onResume. Static flags shared by every subclass keep more than one notice from stacking across
 * activity switches. A crash flag set on AirApplication makes onCreate or onStart finish the
 * activity.
 */
package com.syvovio.acsmart.air.page1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.application.CallBackBinderAdapter;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.LocalDataManage;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.util.RecordHabitUtil;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.UtilTools;
import com.syvovio.acsmart.air.util.XMPPClientPing;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.ippmodel.IppAirConditionner;
import com.syvovio.ippmodel.IppDevice;
import com.syvovio.ippservice.IppCoreService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 所有 Activity 的基类
 */
public class BaseActivity extends Activity implements View.OnClickListener,IConstants {
	public static int refreshCode;
	public static List<Integer> refreshCodeList;
	public static List<Integer> refreshLocalCodeList = new ArrayList<Integer>();
	/**
	 * Holds event codes that were applied to the cached device state; the capacity is 30, so put
	 * blocks once it is full until something takes from it.
	 */
	public static BlockingQueue<Integer> queue = new ArrayBlockingQueue<Integer>(30);
	public static BlockingQueue<Integer> remoteQueue = new ArrayBlockingQueue<Integer>(30);
	private static boolean isReautoAirRefreshShowing = false;
	private static boolean isStrainersShowing = false;
	private static boolean isChildProjectShowing = false;
	private static boolean switchKey = false;
	public IppCoreService.IppCoreBinder mBinder = null;
	private Dialog dialog;
	private Context mContext;

	/**
	 * Static, so one notice open in any subclass blocks further notices from all the others; the
	 * notice button handlers clear it, and remoteConnectionExceptionDialog never sets it.
	 */
	private static boolean isDialogShowing = false;
	/**
	 * Comma-joined list matched by substring against String.format("%#06X", code), which gives the
	 * "0X" prefix and four upper-case hex digits; for example 0x052a becomes "0X052A" and matches.
	 */
	public  static String updateCodes = "0X0001,0X0501,0X0502,0X0503,0X0504,0X0505,0X0506,0X0507,0X0508,0X0509,0X050B," +
			"0X050D,0X050F,0X0510,0X0512,0X0514,0X0515,0X0516,0X0518,0X051F,0X0520,0X0522,0X052A,0X0556";
	public  static String infraredCodes = "0X0540,0X0541,0X0542,0X0543,0X0544,0X0545,0X0546,0X054B,0X054C,0X054D,0X054E,0X054F,0X0555";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Only HomePage in mode 0 or 2 registers the callback binder, so device reports reach
		// handler only while HomePage is created in those modes.
		if (mContext instanceof HomePage && (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2)) {
			mBinder = AirApplication.getInstance().getBinder();
			if (mBinder != null) {
				mBinder.registerEventHandler(new CallbackBinder());
			}
		}
		
		// Clears the crash flag before finishing, so only the first activity created after it is
		// set gets closed; onStart repeats the check for activities that are restarted rather than
		// created.
		if(((AirApplication)getApplication()).getCrashStatus())
		{
			((AirApplication)getApplication()).setCrashStatus(false);
			finish();
		}
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Built as a field on the UI thread, so it runs on the main looper; onResume hands it to
	 * AirApplication, so the activity resumed most recently gets the errors.
	 */
	Handler connectionErrorHandler = new Handler() {
    	public void handleMessage(Message msg) {
			// With no device data left, any error just closes the activity and shows nothing.
			if (DevListAdapter.data == null) {
				finish();
				return;
			}
    		switch (msg.what) {
			case 1001:
				// Modes 0 and 2 skip this notice; DevList skips it too because the notice only
				// sends the user back to DevList.
				if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2)
				{
					if(!(mContext instanceof DevList))
					{
						if(dialog == null || !dialog.isShowing())
						{
							remoteConnectionExceptionDialog();//被顶下的远程通信提醒
						}
					}
				}
				break;
			case 1003:
				if (ACDataEngine.mMode != 0
						&& ACDataEngine.mMode != 2) {
					if (dialog == null || !dialog.isShowing()) {
						xmppConnectionExceptionDialog();// 远程通信登陆被顶下的远程通信提醒
					}
				}
				break;
			case 1004:
				if (ACDataEngine.mMode != 0
						&& ACDataEngine.mMode != 2) {
					if (dialog == null || !dialog.isShowing()) {
						// msg.obj carries the interval in seconds that showChildProjectDialog
						// reads; without it nothing is shown.
						if(msg.obj != null)
						{
							showChildProjectDialog((Integer)msg.obj);//儿童项目功能弹出提示
						}
					}
				}
				break;
			case 1002:
				//本地控制中设备离线提醒
				if(ACDataEngine.mMode != 1)
				{
					// Marks only the first device with a matching id as offline, status "0"; any
					// later duplicates keep their status.
					for(Device devInfo : AirApplication.getInstance().getDevList())
					{
						if(msg.arg1 == devInfo.acDeviceID)
						{
							devInfo.status = "0";
							break;
						}
					}
					if(BaseActivity.this instanceof DevList)
					{
						((DevList) mContext).refreshUI();
						// A toast only when the removed device was the sole entry, because the
						// list then has nothing usable left.
						if(AirApplication.getInstance().getDevList().size() == 1)
						{
							Toast.makeText(mContext, getString(R.string.offline_and_relogin), Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						LocalDataManage dataManage = new LocalDataManage(mContext);
						// The dialog appears only when the offline id equals the device saved
						// under "deciceId", so losing some other device leaves this screen alone.
						int currentDiviceSn = dataManage.getInt("deciceId", -1);
						if(!(dialog != null && dialog.isShowing()))
						{
							if(currentDiviceSn == msg.arg1)
							{
								localConnectionExceptionDialog();
							}
						}
					}
				}
				break;
			case 1005:
				UtilLog.d("restrainer STRAINER_NOTICE_NOTICE!!");
				// DevList only logs the filter notice.
				if (BaseActivity.this instanceof DevList) {
					UtilLog.d("restrainer STRAINER_NOTICE_NOTICE error!!");
				}else {
					if (!(dialog != null && dialog.isShowing())) {
						strainerNotice((String) msg.obj);
					}
				}
				break;
			case 1006:
				if (ACDataEngine.mMode != 0
						&& ACDataEngine.mMode != 2) {
					if (!(BaseActivity.this instanceof DevList)) {
						if (!(dialog != null && dialog.isShowing())) {
							aieQualityNotice((String) msg.obj);
						}
					}
				}
				break;
			default:
				break;
			}
    	}
    };
    
    /**
     * Carries eventtype in arg1, param1 in arg2 and the device UUID in obj; a missing UUID becomes
     * "", which then matches no cached device serial unless that serial is empty too.
     */
    Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
			final int eventtype = msg.arg1;
			final int param1 = msg.arg2;
			final String sn;
			if(msg.obj == null)
			{
				sn = "";
			}
			else
			{
				sn = (String) msg.obj;
			}
			UtilLog.d("base msg.what = " + msg.what + "  eventtype = " + eventtype);
    		switch (msg.what) {
    		case 1998:
				// Message 1998 moves the cache update off the main thread because queue.put can
				// block; updateCacheRefreshData always posts 1999 back here when it ends.
				new Thread(new Runnable()
				{

					@Override
					public void run() {
						UtilLog.d("base 1998  eventtype = " + eventtype);
						updateCacheRefreshData(eventtype, param1, sn);
					}
				}).start();
				break;
			case 1999:
				UtilLog.d("base 1999 = " + msg.what + "  eventtype = " + eventtype);
				// Message 1999 is the second step and runs on the UI thread, so postUI can touch
				// views.
				postUI(eventtype, param1, sn);
				break;
			default:
				break;
			}
		};
    };
	
	private void remoteConnectionExceptionDialog()
	{
		AlertDialog.Builder builder = null;
		// Not cancelable, so the only way out is the button, which opens DevList with CLEAR_TOP
		// and closes this screen on either branch.
		builder = new AlertDialog.Builder(BaseActivity.this)
		.setTitle(getString(R.string.share_remind))
		.setMessage(getString(R.string.offline_and_relogin))
		.setPositiveButton(getString(R.string.share_confirm),new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int arg1) 
			{
				dialog.dismiss();
				String content = "03: 远程模式中设备离线提醒 mode = " + ACDataEngine.mMode;
				RecordHabitUtil.writeGroupSwitchFile(content);
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this, DevList.class);
				intent.putExtra("remoteConnectionError", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (mContext instanceof HomePage) 
				{
					((HomePage)mContext).finish();
				} 
				else 
				{
					finish();
				}
			}
		});
		builder.setCancelable(false);
		dialog = builder.create();
		try
		{
			// show can throw when the activity window is already gone; the exception is printed
			// and the dialog is dropped.
			dialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void localConnectionExceptionDialog()
	{
		if(!isDialogShowing)
		{
			AlertDialog.Builder builder = null;
			// Built on the application context rather than the activity, so the window type is
			// changed to a system alert before show.
			builder = new AlertDialog.Builder(getApplicationContext())
			.setTitle(getString(R.string.device_offline))
						.setPositiveButton(getString(R.string.share_confirm), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int arg1) 
							{
								dialog.dismiss();
								String content = "03: 本地控制中设备离线提醒 mode = " + ACDataEngine.mMode;
								RecordHabitUtil.writeGroupSwitchFile(content);
								// Cleared before the screen change so the next notice can appear
								// on the DevList that starts.
								isDialogShowing = false;
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), DevList.class);
								intent.putExtra("remoteConnectionError", true);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						});
			builder.setCancelable(false);
			dialog = builder.create();
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			try
			{
				dialog.show();
				isDialogShowing = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void xmppConnectionExceptionDialog() {
		// Stops the XMPP ping before the isDialogShowing check, so it runs even when another
		// notice is already open.
		XMPPClientPing.getInstanceFor(XmppControl.connection).stop();
		if(!isDialogShowing)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					BaseActivity.this)
					.setTitle(getString(R.string.account_login_somewhere))
					.setPositiveButton(getString(R.string.already_formed),
							new DialogInterface.OnClickListener() {
	
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									isDialogShowing = false;
									String content = "03: XMPP登陆冲突设备离线提醒 mode = " + ACDataEngine.mMode;
									RecordHabitUtil.writeGroupSwitchFile(content);
									Intent intent = new Intent();
									intent.setClass(BaseActivity.this, DevList.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("appclose", true);
									startActivity(intent);
									finish();
								}
							});
			builder.setCancelable(false);
			dialog = builder.create();
			try
			{
				dialog.show();
				isDialogShowing = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void strainerNotice(String value)
	{
		UtilLog.d("restrainer STRAINER_NOTICE_NOTICE !! value == " + value);
		// Once a filter notice has been shown, isStrainersShowing stays true and this class shows
		// none again; an empty value shows nothing.
		if(!isStrainersShowing && !isDialogShowing)
		{
			if(!TextUtils.isEmpty(value))
			{
				CharSequence message = getString(R.string.air_dusty_and_clean3);
				// "1" gives a yellow message and "2" a red one, "0" shows nothing, and any other
				// non-empty value keeps the plain default text.
				if(value.equals("1"))
				{
					message = UtilTools.getYellowleTextView(getString(R.string.air_dusty_and_clean));
				}
				else if(value.equals("2"))
				{
					message = UtilTools.getRedLableTextView(getString(R.string.air_dusty_and_clean2));
				}
				else if(value.equals("0"))
				{
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.smartcontrol_screen))
				.setMessage(message)
				.setPositiveButton(getString(R.string.already_formed),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								isDialogShowing = false;
							}
						});
				builder.setCancelable(false);
				dialog = builder.create();
				try
				{
					dialog.show();
					isDialogShowing = true;
					if(!switchKey)
					{
						isStrainersShowing = true;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private void aieQualityNotice(String value)
	{
		// Like the filter notice, the air quality notice is shown at most once by this class,
		// because isReautoAirRefreshShowing is never cleared here.
		if(!isReautoAirRefreshShowing && !isDialogShowing)
		{
			if(!TextUtils.isEmpty(value))
			{
				CharSequence message = "";
				try
				{
					String[] strArray = getResources().getStringArray(R.array.Dialog_list);
					// The value is an index into R.array.Dialog_list; 0 and 1 are yellow and 2
					// upward are red. A value that is not numeric or is out of range throws,
					// message stays "", and no dialog is built.
					int i = Integer.parseInt(value);
					message = strArray[i];
					if(i < 2)
					{
						//黄色
						message = UtilTools.getYellowleTextView(message + getString(R.string.suggest_open_air_fresh));
					}
					else
					{
						//红色
						message = UtilTools.getRedLableTextView(message + getString(R.string.suggest_open_air_fresh));
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				if(!TextUtils.isEmpty(message))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.local_air_quanlity))
					.setMessage(message)
					.setPositiveButton(getString(R.string.open_now),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									isDialogShowing = false;
									try {
										// Sends air-fresh on, then updates the cached status field
										// so the UI shows the new state before the device reports
										// it.
										new SmartCommand(mContext)
												.setAirFresh((byte) 1);
										ACDataEngine.mStatus.ac0x0507 = "1";
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
					})
					.setNegativeButton(getString(R.string.already_formed),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									isDialogShowing = false;
								}
							});
					builder.setCancelable(false);
					dialog = builder.create();
					try
					{
						dialog.show();
						isDialogShowing = true;
						if(!switchKey)
						{
							isReautoAirRefreshShowing = true;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Shows the child protection notice at most once per stored interval; the argument is either
	 * 60, which keeps the stored interval, a new interval in seconds, or a new interval plus
	 * 10000, which is stored without showing anything.
	 */
	protected void showChildProjectDialog(int intervaltime)
	{
		if(!isChildProjectShowing && !isDialogShowing)
		{
			final SharedPreferences pm = getSharedPreferences("childProject", 0);
			long preShowTime = pm.getLong("showChildProjectTime", 0);
			// Read before the argument is stored, so a new interval only takes effect on the next
			// call; with nothing stored it is 60, meaning 60000 ms must pass since the last time
			// it was shown.
			long intervalTime = pm.getInt("intervaltime", 60);
			long nowTime = new Date().getTime();
			// values above 10000 only store a new interval and show nothing
			if(intervaltime != 60)
			{
				if(intervaltime > 10000)
				{
					// For example 10030 stores 30 and returns at once; 45 stores 45 and goes on to
					// the time check below.
					pm.edit().putInt("intervaltime", (intervaltime - 10000)).commit();
					return;
				}
				else
				{
					pm.edit().putInt("intervaltime", intervaltime).commit();
				}
			}
			if(nowTime - preShowTime > intervalTime *1000)
			{
				// The time is written before the dialog is built, so the interval starts counting
				// even if show fails.
				pm.edit().putLong("showChildProjectTime", new Date().getTime()).commit();

				dialog = new Dialog(this, R.style.dialog);
				View airFreshView = LayoutInflater.from(
						BaseActivity.this).inflate(
						R.layout.child_protecte, null);
				dialog.setContentView(airFreshView);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						isDialogShowing = false;
					}
				});

				Button confirm = (Button) airFreshView.findViewById(R.id.notice_btn_ok);
				Button neverTip = (Button) airFreshView.findViewById(R.id.notice_btn_no);

				confirm.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						isDialogShowing = false;
					}
				});
				neverTip.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						isDialogShowing = false;
						// Only the "no" button sets isChildProjectShowing, so confirming keeps the
						// notice eligible again after the interval.
						if(!switchKey)
						{
							isChildProjectShowing = true;
						}
					}
				});

				ImageView splash = (ImageView) airFreshView.findViewById(R.id.wind_roate);
				// Assumes the layout's image view holds an AnimationDrawable; the cast throws
				// otherwise.
				AnimationDrawable rocketAnimation = (AnimationDrawable) splash.getDrawable();
				splash.setFocusable(true);
				rocketAnimation.start();
				try
				{
					dialog.show();
					isDialogShowing = true;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Rebuilds the selected air conditioner from its list position before closing the open dialog;
	 * with no dialog showing it does nothing.
	 */
	public void dismissDialog()
	{
		if (dialog != null && dialog.isShowing()) {
			UtilLog.e("find devices");
			int position = ACDataEngine.getSingleAc().position;
			ACDataEngine.mApp.constructSingleAc(position);
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		AirApplication app = (AirApplication)getApplication();
		app.setConnectionErroeHandler(connectionErrorHandler);
		super.onResume();
	}

	@Override
	protected void onStart() {
		
		super.onStart();
		if(((AirApplication)getApplication()).getCrashStatus())
		{
			((AirApplication)getApplication()).setCrashStatus(false);
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Clears the XMPP observer so a paused screen gets no observer callbacks; nothing in this
		// class sets it again.
		XmppControl.observer = null;
		super.onPause();
	}
	
	
    /**
     * Empty hook run after each processed report and each successful event update; subclasses
     * override it to redraw their own views.
     */
    public void refreshAirConditionerUI(int eventtype){
	}
    
    private void postUI(int eventtype,int param1,String sn) {
    	// Records the time of the latest processed report, even when its serial matches no cached
    	// device.
    	AirApplication.reportLastTime = new Date().getTime();
		Log.d("time", "reportLastTime = "+AirApplication.reportLastTime);
    	ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc(true);
		// The serial is compared ignoring case here; only device types 1 to 3 get the special
		// handling below, while every matching device gets refreshAirConditionerUI.
		if(controlSingleAc != null && controlSingleAc.sn.equalsIgnoreCase(sn))
		{
			switch (controlSingleAc.getDeviceType()) {
			case 1:
			case 2:
			case 3:
				// Event 0x0556 writes the mode text on HomePage only, since getModeValue casts
				// mContext to HomePage; event 0x052A redraws DevList.
				if(eventtype == 0x0556){
					try {
						if (mContext instanceof HomePage) {
							UtilLog.e("BaseActivity.refreshCode === tr");
							BasicFunction.windForHumanView.setText(getModeValue(param1));
						}else {
							UtilLog.e("BaseActivity.refreshCode === f");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else if(eventtype == 0x052A){
					if(mContext instanceof DevList){
						((DevList)mContext).refreshUI();
					}
				}
				break;
			}
			refreshAirConditionerUI(eventtype);
		}
    }
    
    private void updateCacheRefreshData(int eventtype,int param1,String sn) {
		ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc(true);
		try {
			// Runs on the worker thread started for message 1998; the cache is changed only when
			// the serial equals the selected device exactly.
			if (controlSingleAc != null && controlSingleAc.sn.equals(sn)) {
				controlSingleAc.setContext(this);
				UtilLog.d("acdebug",
						"BaseActivity.refreshCode report:"
								+ String.format("%#06X", eventtype)
								+ " set value:" + param1 + " simplename = "
								+ mContext.getClass().getSimpleName());
				// Codes in either list are applied to the cache and queued the same way; any other
				// code is just passed on to postUI.
				if (updateCodes.contains(String.format("%#06X", eventtype))) {
					controlSingleAc.updateIppReportData(this,eventtype, param1);
					queue.put(eventtype);
				}else if (infraredCodes.contains(String.format("%#06X", eventtype))) {
					controlSingleAc.updateIppReportData(this,eventtype, param1);
					queue.put(eventtype);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the UI step still runs when the serial does not match or the update
			// throws.
			Message msg = handler.obtainMessage();
			msg.arg1 = eventtype;
			msg.arg2 = param1;
			msg.what = 1999;
			msg.obj = sn;
			handler.sendMessage(msg);
		}
    	
    	
    }
    
   private String getModeValue(int mode) {
        String string = "";
        try {
            // With power 0 the display is reset to 0 and no text is shown; a failing power read is
            // only printed and the mode is still handled.
            if (ACDataEngine.getSingleAc().getPower() == 0) {
                ((HomePage)mContext).refreshWindFollowOrDiscerUI(0);
                return "";
            }
        }
        catch (Exception e3) {
            e3.printStackTrace();
        }
        // Only modes 3, 4, 6 and 7 have their own display state, so every other mode resets it to
        // 0 first.
        if (mode != 3 && mode != 4 && mode != 7 && mode != 6) {
            ((HomePage)mContext).refreshWindFollowOrDiscerUI(0);
        }
        switch (mode) {
            case 7: {
                string = getString(R.string.dicern_and_light);
                ((HomePage)mContext).refreshWindFollowOrDiscerUI(7);
                break;
            }
            case 6: {
                string = getString(R.string.smartcontrol_child_project);
                ((HomePage)mContext).refreshWindFollowOrDiscerUI(6);
                break;
            }
            case 5: {
                string = getString(R.string.smartcontrol_meeting);
                break;
            }
            case 4: {
                string = getString(R.string.smartcontrol_discern);
                ((HomePage)mContext).refreshWindFollowOrDiscerUI(4);
                break;
            }
            case 3: {
            	// Wind-blow value 2 picks title6 and any other value picks title5.
            	int windBlowMode = ACDataEngine.getSingleAc().getWindBlowForHuman();
		        if(windBlowMode == 1)
		        {
		            string = getString(R.string.smart_control_list_item_title5);
		        }
		        else if(windBlowMode == 2)
		        {
		            string = getString(R.string.smart_control_list_item_title6);
		        }
		        else
		        {
		            string = getString(R.string.smart_control_list_item_title5);
		        }
                ((HomePage)mContext).refreshWindFollowOrDiscerUI(3);
                break;
            }
            case 2: {
                string = getString(R.string.smartcontrol_light_sensation);
                break;
            }
            case 1: {
                string = getString(R.string.smartcontrol_nopeople);
                break;
            }
            case 0: {
                string = "";
                break;
            }
        }
        UtilLog.e("local base mode ===" + mode + " string == " + string);
        // Empty text, from mode 0, an unknown mode or power off, returns "" without the
        // "functioning" suffix; mode 5, for example, returns the meeting text plus that suffix.
        if (TextUtils.isEmpty((CharSequence)string)) {
            return "";
        }
        return String.valueOf(string) + getString(R.string.functioning);
    }
    
    //防踢检测
    private void checkChildKickQuilt() {
    	AsyncTaskControl asyncTaskControl = new AsyncTaskControl(this,null);
    	AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			
			@Override
			public String airControl() {
				int ChildKickQuilt = 0;
				try {
					ChildKickQuilt = ACDataEngine.getSingleAc().getChildKickQuiltStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return String.valueOf(ChildKickQuilt);
			}
		};
		
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			
			@Override
			public void uiCallback(String ret) {
				if(ret.equals("1")){
					Message message = new Message();
					message.what = 1004;
					message.obj = 60;
					connectionErrorHandler.sendMessage(message);
				}
			}
		};
		
		asyncTaskControl.execute(icontrol, iCallback);
    }
    
    private void checkChildLock(){
    	AsyncTaskControl asyncTaskControl = new AsyncTaskControl(this,null);
    	AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			
			@Override
			public String airControl() {
				int ChildLock = 0;
				try {
					ChildLock = ACDataEngine.getSingleAc().getChildLockStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return String.valueOf(ChildLock);
			}
		};
		
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			
			@Override
			public void uiCallback(String ret) {
				if(ret.equals("1")){
					
				}else {
					
				}
			}
		};
		
		asyncTaskControl.execute(icontrol, iCallback);
    }
	
	/**
	 * Device-service callbacks registered in onCreate; they turn service events into messages for
	 * this activity's two handlers and into AsyncTaskControl tasks.
	 */
	private class CallbackBinder extends CallBackBinderAdapter {
		@Override
		public void onDeviceRemove(int id) {
			super.onDeviceRemove(id);
			UtilLog.d("acdebug", "device remove id:" + id);
			try {
				String strContent = "移除一个ChiQ设备";
				RecordHabitUtil.writeRecordFile(strContent);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			List<Device> mLocalListDevices = AirApplication.getInstance().getDevList();
			UtilLog.d("acdebug", "device remove mLocalListDevices.size == " + mLocalListDevices.size());
			// Stops at the first device with the removed id; a removed id not in the list raises
			// no notice, and mode 1 skips the notice.
			for (int i = 0; i < mLocalListDevices.size(); i++) {
				if (mLocalListDevices.get(i).acDeviceID == id) {
					if (ACDataEngine.mMode != 1) {
						Log.d("ipp", "device remove LOCAL_CONNETION_ERROR:");
						try {
		                    if (connectionErrorHandler != null) {
		                        // Sends only the id in arg1; connectionErrorHandler case 1002
		                        // marks that device offline and decides which notice to show.
		                        Message msg = Message.obtain();
		                        msg.what = 1002;
		                        msg.arg1 = id;
		                        connectionErrorHandler.sendMessage(msg);
		                    }
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					break;
				}
			}
		}

		@Override
		public void onDeviceAdd(IppDevice arg0) {
			super.onDeviceAdd(arg0);
			UtilLog.d("acdebug", "onDeviceAdd");
			// Only air conditioners are logged and passed on; outside mode 1 the application
			// handler gets message 4.
			if(arg0 instanceof IppAirConditionner)
			{
				String strContent = "发现一个CHiQ新设备 sn = " + arg0.getUUID();
				RecordHabitUtil.writeRecordFile(strContent);
				
				if (ACDataEngine.mMode != 1) {
					AirApplication.getInstance().getHandler().sendEmptyMessage(4);
				}
			}
		}

		@Override
		public void onDeviceEventUpdate(final int eventtype, final int eventvalue) {
			super.onDeviceEventUpdate(eventtype, eventvalue);
			UtilLog.d("acdebug","guaji devStatus update!!");

			AsyncTaskControl asyncTaskControl = new AsyncTaskControl(BaseActivity.this, null);
    		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
				
				@Override
				public String airControl() {
					String succus = "failed";
					ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc(true);
					UtilLog.d("acdebug","BaseActivity controlSingleAc == "+controlSingleAc);
					if(controlSingleAc != null)
					{
						try {
							controlSingleAc.setContext(BaseActivity.this);
							UtilLog.d("acdebug", "BaseActivity.refreshCode update:" + String.format("%#06X", eventtype));
							// Only codes in updateCodes are queued, and any path without an
							// exception reports "success", so refreshAirConditionerUI then runs
							// for that event type.
							if (updateCodes.contains(String.format("%#06X", eventtype))) {
								queue.put(eventtype);
							}else if (infraredCodes.contains(String.format("%#06X", eventtype))) {
							}
							succus = "success";
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return succus;
				}
			};
			
			AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
				
				@Override
				public void uiCallback(String ret) {
					if (ret.equals("success")) {
						BaseActivity.this.refreshAirConditionerUI(eventtype);
					}else {

					}
				}
			};
			
			asyncTaskControl.execute(icontrol, iCallback);
		}

		@Override
		public void onDeviceEventReport(IppDevice dev, int eventtype,
				int param1, String param2) {
			super.onDeviceEventReport(dev, eventtype, param1, param2);
			// Starts the two-step path through handler: message 1998 updates the cache, then 1999
			// refreshes the UI.
			Message msg = handler.obtainMessage();
			msg.arg1 = eventtype;
			msg.arg2 = param1;
			msg.what = 1998;
			// obj stays null when the UUID is empty, and handler then uses "" as the serial.
			if(!TextUtils.isEmpty(dev.getUUID()))
			{
				UtilLog.d("dev.sn == " + dev.getUUID());
				msg.obj = dev.getUUID();
			}
			handler.sendMessage(msg);
		}
	}
}

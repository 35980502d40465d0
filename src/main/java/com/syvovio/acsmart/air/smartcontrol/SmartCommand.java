/*
 * Sends setting changes to one air conditioner controller, which is taken from ACDataEngine when
 * the object is built. Each change is wrapped in an AsyncTaskControl. Nearly every setter follows
 * the same steps: it reads the shared waiting text from resources, builds an IAirControl whose
 * airControl calls the matching method on ac, builds an IUiCallback, and passes both to execute.
 * In most setters airControl returns null and the callback is empty, but the two timing-time
 * setters return a formatted clock text and write it into a view. getSmartRemind is the only read;
 * it runs on the calling thread and maps any failure to 0.
 */
package com.syvovio.acsmart.air.smartcontrol;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.DevList;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.systemsetting.DiffTime;
import com.syvovio.acsmart.air.systemsetting.TimeUtils;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.aiip.stack.AiipDdfTimeT;

import java.util.Date;

public class SmartCommand {
	private static final String TAG = "SmartCommand";
	/**
	 * Used for resource strings, for building each AsyncTaskControl, and in
	 * controlOnlineLowPowerMode to reach a DevList when the context is one.
	 */
	private Context context;
	/**
	 * Read once in the constructor, so this object keeps calling the controller ACDataEngine
	 * returned at that moment, even if a later call would return another.
	 */
	private ControlSingleAc ac;

	/**
	 * Both fields are assigned only here and are not reassigned anywhere else in this class.
	 */
	public SmartCommand(Context con) {
		context = con;
		ac = ACDataEngine.getSingleAc();
	}

	/**
	 * 设置智能提醒模式
	 */
	public void setSmartRemind(final byte mode) {
		// The same waiting text is used by every setter that passes a message; the byte mode
		// reaches ac.setSmartRemind unchanged.
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// Returning null is harmless here because the callback below ignores its argument.
				ac.setSmartRemind(mode);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);

	}

	/**
	 * 获取智能提醒模式,解析失败时返回0
	 */
	public int getSmartRemind() {
		// Starts at 0 so that any failure leaves 0 as the result. A null or non-numeric text such
		// as "on" makes Integer.parseInt throw, and exceptions from ac.getSmartRemind are caught
		// the same way, while "2" gives 2.
		int ret = 0;
		try {
			String mode = ac.getSmartRemind();
			ret = Integer.parseInt(mode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 改变低噪音模式
	 * @param lowNoise
	 */
	public void setLowNoise(final int lowNoise, CheckButton mButton) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// No range check is made; the int goes to ac.setLowNoise exactly as passed.
				ac.setLowNoise(lowNoise);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	
	}
	/**
	 * windBlowAgainstHuman 改变避风模式
	 * @param windBlowAgainstHuman
	 */
	public void setWindBlowAgainstHuman(final int windBlowAgainstHuman) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The value is forwarded unchanged, and nothing is shown to the user after the
				// call.
				ac.setWindBlowAgainstHuman(windBlowAgainstHuman);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);

	}
	/**
	 * 定时开机
	 * @param timingPowerOn
	 */
	public void setTimingPowerOn(final int  timingPowerOn,final byte timeonrepeat,CheckButton itemView) {
		String msg = context.getResources().getString(R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The on flag and the repeat byte are sent together in one controller call.
				ac.setTimingPowerOn(timingPowerOn,timeonrepeat);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);

	}
	/**
	 * 定时关机
	 * @param timingPowerOff
	 */
	public void setTimingPowerOff(final int timingPowerOff,final byte timeonrepeat,CheckButton itemView) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				ac.setTimingPowerOff(timingPowerOff,timeonrepeat);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);

	}

	/**
	 * 定时开机时间
	 * @param timingPowerOnTime
	 */
	public void setTimingPowerOnTime(final AiipDdfTimeT timingPowerOnTime,final byte timeonrepeat,final View itemView) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);
		
		// Logged before execute is called, while the messages inside airControl are logged when
		// the work itself runs.
		Log.d("ipp","setTimingPowerOnTime");

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				UtilLog.i("zaokun", "SmartCommands setTimingPowerOnTime timingPowerOnTime.hour=" + timingPowerOnTime.hour+" timingPowerOnTime.minute="+timingPowerOnTime.minute);
				// Turns the chosen hour and minute into a Date, and TimeUtils.getHourMinuteSeconds
				// then yields the hour, minute and second parts that are packed below.
				Date date = TimeUtils.getDateSetTime(timingPowerOnTime.hour,timingPowerOnTime.minute);
				DiffTime diffTime = TimeUtils.getHourMinuteSeconds(date);
				UtilLog.i("zaokun", "setTimingPowerOnTime " + diffTime.toString());
				// The text from constuctHex is read as base 16, so a result such as "1E" becomes
				// 30. Text that is not valid hex makes Integer.valueOf throw NumberFormatException
				// inside airControl.
				int time = Integer.valueOf(TimeUtils.constuctHex(diffTime.getHour(), diffTime.getMinute(), diffTime.getSeconds()), 16);
				// The controller receives the packed number, the repeat byte and the original time
				// object together.
				ac.setTimingPowerOnTime(time,timeonrepeat,timingPowerOnTime);
				String str = "";
				// Only minutes 0 to 9 get a leading zero, so hour 7 minute 5 gives "7:05" and
				// minute 30 gives "7:30". The hour is never padded, and a negative minute falls to
				// the else branch unpadded.
				if(timingPowerOnTime.minute>=0 && timingPowerOnTime.minute<10){
					str = timingPowerOnTime.hour+":"+"0"+timingPowerOnTime.minute;
				} else {
					str = timingPowerOnTime.hour+":"+timingPowerOnTime.minute;
				}
				// Returned for the UI callback, which shows ret after the time_set_on text.
				return str;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				// A null view skips the label update, so a caller can pass null to only send the
				// command. A non-null view must hold a TextView with id info; otherwise
				// findViewById returns null and setText throws.
				if (itemView != null) {
					TextView time = (TextView) itemView.findViewById(R.id.info);
					time.setText(context.getString(R.string.time_set_on)+ret);
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	
	}
	/**
	 * 定时关机时间
	 * @param timingPowerOffTime
	 */
	public void setTimingPowerOffTime(final AiipDdfTimeT timingPowerOffTime,final byte timeonrepeat,final View itemView) {
		Log.d("ipp","setTimingPowerOffTime");
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				UtilLog.i("zaokun", "SmartCommands setTimingPowerOffTime timingPowerOffTime.hour=" + timingPowerOffTime.hour+" timingPowerOffTime.minute="+timingPowerOffTime.minute);
				// Same conversion as the power-on path; only the controller method and the label
				// prefix differ.
				Date date = TimeUtils.getDateSetTime(timingPowerOffTime.hour,timingPowerOffTime.minute);
				DiffTime diffTime = TimeUtils.getHourMinuteSeconds(date);
				UtilLog.i("zaokun", "setTimingPowerOffTime" + diffTime.toString());
				int time = Integer.valueOf(TimeUtils.constuctHex(diffTime.getHour(), diffTime.getMinute(), diffTime.getSeconds()), 16);
				ac.setTimingPowerOffTime(time,timeonrepeat,timingPowerOffTime);
				String str = "";
				// Same padding rule, so hour 22 minute 0 gives "22:00" and hour 9 minute 45 gives
				// "9:45".
				if(timingPowerOffTime.minute >=0 &&timingPowerOffTime.minute <10){
					str = timingPowerOffTime.hour+":"+"0"+timingPowerOffTime.minute;
				} else {
					str = timingPowerOffTime.hour+":"+timingPowerOffTime.minute;
				}
				return str;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				if (itemView != null) {
					TextView time = (TextView) itemView.findViewById(R.id.info);
					// Prefix here is time_set_off rather than time_set_on.
					time.setText(context.getString(R.string.time_set_off)+ret);
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	
	}
	/**
	 * 设置为本地模式
	 */
	public void setLocalMode() {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// Goes through the controlAcLocal member of ac directly rather than a method on
				// ac, passing 0 to setResetWifiAP.
				ac.controlAcLocal.setResetWifiAP(0);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
		// This line runs right after execute is called, not from the callback.
		Log.i(TAG, "设置为本地模式");
	}
	
	/**
	 * @param  pwd 
	 * 设置wifi密码
	 */
	public void setWifiPwd(final String pwd) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The password is forwarded as given, with no length or empty check; the log line
				// below records only a fixed text, not the password.
				ac.setWifiPwd(pwd);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};

		asyncTaskControl.execute(icontrol, iCallback);
		Log.i(TAG, "设置wifi pwd");
	}

	/**
	 * @param  fresh 
	 * air freshmode 
	 */
	public void setAirFresh(final byte fresh) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The controller method reached is setAirRefresh, and the byte is passed
				// unchanged.
				ac.setAirRefresh(fresh);
				UtilLog.d("talvevan", "Pm25 method invoked");
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
		
	}
	
	/**
	 * @param limit
	 *          The PM value is threshold values for air fresh.
	 */
	public void setAirFreshPMTopLimit(final byte limit) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// Forwarded without a range check; as a signed Java byte the limit can only hold
				// -128 to 127, so a caller casting 200 to byte would send -56.
				ac.setAirFreshPMTopLimit(limit);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
		
	}
	
	/**
	 * @param  noticeType
	 * set air fresh strainer notice type
	 */
	public void setStrainerNoticeType(final byte noticeType) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The notice type byte reaches the controller as given; no result is shown
				// afterwards.
				ac.setStrainerNoticeType(noticeType);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	
	}
		
	/**
	 * set child project mode enable or not
	 * @param childMode
	 */
	public void setChildPeojectMode(final byte childMode) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The byte is passed straight to the controller method of the same name, so both
				// carry the same spelling.
				ac.setChildPeojectMode(childMode);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);	
	}
	/***
	 * 空气自动清新模式开关使能
	 * @param autoFresh
	 */
	public void setAutoFreshMode(final byte autoFresh) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The autoFresh byte goes to ac.setAutoFreshMode without any check.
				ac.setAutoFreshMode(autoFresh);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	
	}
	
	/**
	 * 自动扫描人体开关
	 * @param scanPeople
	 */
	public void setAutoScanpeoples(final byte scanPeople) {
		String msg = context.getResources().getString(R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// Forwarded unchanged, like the other switch setters in this class.
				ac.setAutoScanpeoples(scanPeople);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	
	}
	/**
	 * 自适应开关
	 */
	public void setSelfAdaption(final byte selfAdaption) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The byte is sent as is, and the empty callback means the UI is not updated here.
				ac.setSelfAdaption(selfAdaption);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	
	}
	
	
	/**
	 * 改变灯光强度
	 * @param light
	 */

	public void setLightSensation(final int light) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// Light is an int rather than a byte and is forwarded without range checking.
				ac.setLightSensation(light);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	
	}
	

	/**
	 * 远端设置人体识别参数
	 * 
	 * @param angle
	 *            角度
	 * @param distance
	 *            距离
	 * @param isPlus
	 *            是否可参考
	 */
	public void setDiscernParam(final float angle, final float distance,
			final int isPlus) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// Angle and distance are sent as floats and isPlus as an int, all in a single
				// controller call.
				ac.setDiscernParam(angle, distance, isPlus);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	
	}
	/***
	 * 无人关机使能开关
	 */
	public void setNobodyPowerOff(final byte nobodypoweroff) {
		String msg = context.getResources().getString(
				R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The switch byte reaches the controller unchanged.
				ac.setNobodyPowerOff(nobodypoweroff);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	
	}
	
	/**
	 * 控制设备端在线低功耗模式
	 */
	public void controlOnlineLowPowerMode(final byte onlineLowPowerMode,final String sn) {
		String msg = context.getResources().getString(R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);
	
		// Set before execute so that it applies to this task; most other setters in this class do
		// not call setShowDialogForDelay at all.
		asyncTaskControl.setShowDialogForDelay(false);
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			
			@Override
			public String airControl() {
				ac.controlOnlineLowPowerMode(onlineLowPowerMode);
				UtilLog.d("talvevan", "air controlOnlineLowPowerMode set!");
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				// Only when the context is a DevList does the result lead to a follow-up: DevList
				// queries the net switch status with the same mode and sn, and sn is used nowhere
				// else. Any other context makes the callback do nothing.
				if(context instanceof DevList){
					((DevList)context).queryNetSwitchStatus(onlineLowPowerMode,sn);				
				}
				
				
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}
	
	/**
	 * 恢复在线低功耗模式,不显示等待提示
	 */
	public void recovryOnlineLowPowerMode(final byte onlineLowPowerMode) {

		// No message text is passed, so no resource lookup is needed. This sends the same
		// controller call as controlOnlineLowPowerMode, but with an empty callback and no DevList
		// follow-up.
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, null);
	
		asyncTaskControl.setShowDialogForDelay(false);
		
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			
			@Override
			public String airControl() {
				ac.controlOnlineLowPowerMode(onlineLowPowerMode);
				UtilLog.d("talvevan", "air controlOnlineLowPowerMode set!");
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				
				
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}
	
	/***
	 * 人脸识别启动和停止判断
	 * @param timeStart
	 * @param timeEnd
	 * @param status
	 */
	public void setMonitorTiming(final String timeStart,final String timeEnd,final boolean status) {
		String msg = context.getResources().getString(R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The start and end texts are not parsed or checked here; they go to the
				// controller together with the status flag.
				ac.setMonitorTiming(timeStart,timeEnd,status);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}
	
	/**
	 * 图像优先开启或者关闭摄像头
	 */
	
	public void setOpenCamera(final byte isOpenCamera, final boolean status) {
		String msg = context.getResources().getString(R.string.basiccommand_asyn_msg);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, msg);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// The byte and the boolean reach ac.setOpenCamera in one call, and the empty
				// callback ignores the result.
				ac.setOpenCamera(isOpenCamera,status);
				return null;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}
	
}

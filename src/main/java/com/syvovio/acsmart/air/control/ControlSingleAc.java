/*
 * Each instance is built for one device and one mode, and that mode, not ACDataEngine.mMode,
 * decides every later call. The IppDevice constructor binds the direct device object and looks up
 * its matching list row, while the Device constructor keeps only the row and its serial. Remote
 * setters return once an order is handed to the chat, not when the device answers; the new value
 * shows in the getters only after the device reports it into ACDataEngine.mStatus.
 * updateIppReportData copies direct-mode reports into that same status object, so pages reading
 * mStatus see values from both modes.
 */
package com.syvovio.acsmart.air.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.sockets.ResponseStatus;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.aiip.stack.AiipDdfTimeT;
import com.syvovio.ippmodel.IppAirConditionner;
import com.syvovio.ippmodel.IppDevice;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.Locale;

/**
 * The one air conditioner the pages control. In direct mode (0, 2) every call goes to the device's
 * IppAirConditionner; otherwise a setter sends an "order" with the property code of AiipFrame on
 * the current XMPP chat, and a getter reads the status the device last sent (ACDataEngine.mStatus).
 */
public class ControlSingleAc {
	private static final String TAG = "ControlSingleAc";
	/**
	 * Sent with every order and status request as the device type text.
	 */
	private static final String DEVTYPE = "1281";

	// 属性编码（AiipFrame）及远程状态中的编码
	private static final int POWER = 0x0001;
	/**
	 * Remote getters read the same codes as ResponseStatus fields named ac0x plus four upper-case
	 * hex digits, such as ac0x0503 for MODE.
	 */
	private static final int AUTOMODE = 0x0501;
	private static final int TEMPERATURE = 0x0502;
	private static final int MODE = 0x0503;
	private static final int WINDSPEED = 0x0504;
	private static final int H_WIND = 0x0505;
	private static final int V_WIND = 0x0506;
	private static final int FRESH = 0x0507;
	private static final int SLEEP = 0x0508;
	private static final int E_HEATING = 0x0509;
	private static final int A_CON = 0x050A;
	private static final int TIMING_ON = 0x050B;
	private static final int TIMING_ON_TIME = 0x050C;
	private static final int TIMING_OFF = 0x050D;
	private static final int TIMING_OFF_TIME = 0x050E;
	private static final int WIND_FOR_USER = 0x050F;
	private static final int LIGHT = 0x0513;
	private static final int QUIET = 0x051E;
	private static final int NOBODY_POWER_OFF = 0x0522;
	private static final int SELF_ADAPTION = 0x0526;
	private static final int CHILD_TIME = 0x0527;
	private static final int CHILD_PROJECT = 0x0529;
	private static final int ONLINE_LOW_POWER = 0x052A;
	private static final int SCAN_PEOPLE = 0x053A;
	private static final int DISCERN_PARAM = 0x0540;
	private static final int CAMERA = 0x0541;
	private static final int WIFI = 0x0542;
	private static final int WIFI_PWD = 0x0543;
	private static final int IDENTIFY_CODE = 0x0544;
	private static final int SMART_REMIND = 0x0546;
	private static final int AUTO_FRESH = 0x0548;
	private static final int STRAINER_NOTICE = 0x054F;
	private static final int PM_TOP_LIMIT = 0x0552;

	/**
	 * In direct mode this is set only when a list row has the same serial, so it may stay null.
	 */
	public Device controlAcWeb;
	public IppAirConditionner controlAcLocal;
	public String sn;
	/**
	 * Not set in this class; only getDeviceType reads it.
	 */
	public String devicetype;
	public boolean isWallAc;
	public int position;
	public int power;
	/**
	 * Fixed at construction; 0 and 2 select direct control and anything else selects remote
	 * control.
	 */
	private int mode;
	private Context context;
	/**
	 * Kept only in memory; no order sends it to the device.
	 */
	private int timingOnRepeat;

	public ControlSingleAc(int mode, int position, IppDevice device) {
		this.mode = mode;
		this.position = position;
		// The cast needs an IppAirConditionner; any other IppDevice throws ClassCastException
		// here.
		this.controlAcLocal = (IppAirConditionner) device;
		this.sn = device.getUUID();
		// the device the pages control, for BaseActivity's offline notice (1002)
		new LocalDataManage(AirApplication.getInstance()).save("deciceId", device.mDeviceID);
		// The list row of this device, when the application holds one with the same serial.
		LinkedList<Device> devices = AirApplication.getInstance().getDevList();
		if (devices != null) {
			for (Device d : devices) {
				// Serials match ignoring case; a null serial matches nothing.
				if (sn != null && sn.equalsIgnoreCase(d.acsn)) {
					controlAcWeb = d;
					break;
				}
			}
		}
	}

	/**
	 * controlAcLocal stays null here, so this constructor serves remote modes only.
	 */
	public ControlSingleAc(int mode, int position, Device device) {
		this.mode = mode;
		this.position = position;
		this.controlAcWeb = device;
		this.sn = device.acsn;
	}

	private boolean isLocal() {
		return mode == 0 || mode == 2;
	}

	/** Sends one order on the current device chat; false when there is no chat. */
	private boolean sendOrder(int code, String value) {
		// The chat is read at each send, so an order goes to whichever chat is current at that
		// moment, not the one current at construction.
		XmppControl.DeviceChat chat = XmppControl.mCurChat;
		if (chat == null) {
			// Logged as hex, for example 0x502 gives "0x0502".
			UtilLog.e(TAG, "no device chat for order " + String.format("%#06x", code));
			return false;
		}
		String json = new Utils().getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, sn, DEVTYPE, 0, code, value);
		chat.sendComand(json);
		return true;
	}

	private boolean sendOrder(int code, int value) {
		// Byte arguments widen to this overload, so a byte 1 goes out as "1".
		return sendOrder(code, Integer.toString(value));
	}

	private static ResponseStatus status() {
		return ACDataEngine.mStatus;
	}

	/** A reported value as a number; 0 when the device has not reported it. */
	private static double number(String value) {
		// Null, empty or unparsable text reads as 0; " 26.5 " is trimmed and reads as 26.5.
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int integer(String value) {
		// Truncates toward zero: "26.5" gives 26.
		return (int) number(value);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Device types 1..10 as the list gave them; 0 when unknown. */
	public int getDeviceType() {
		try {
			// Null or non-numeric text throws and gives 0; "3" gives 3.
			return Integer.parseInt(devicetype);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Direct mode reads every value once from the device; remote mode asks the device for its whole
	 * status, which comes back as "reinstantstatus".
	 */
	public void queryAllStatus(Context context) {
		this.context = context;
		if (isLocal()) {
			// The values are dropped here: this pass reads each one once, and the pages read them
			// again through the getters.
			controlAcLocal.getPowerMode();
			controlAcLocal.getWorkMode();
			controlAcLocal.getFullAutomatic();
			controlAcLocal.getTemprature();
			controlAcLocal.getFanSpeedMode();
			controlAcLocal.getFanDirectionHMode();
			controlAcLocal.getFanDirectionVMode();
			controlAcLocal.getSleep();
			controlAcLocal.getAsistentHot();
			controlAcLocal.getFreshAir();
			controlAcLocal.getRoomTemperature();
			controlAcLocal.getOutdoorTemperature();
			controlAcLocal.getHumidity();
			controlAcLocal.getAirQualityLevel();
			controlAcLocal.getIntelligentMode();
			controlAcLocal.getWindAsPeopleMove();
		} else if (XmppControl.mCurChat != null) {
			// Sent only when a chat is current; otherwise nothing is requested and no status comes
			// back.
			XmppControl.mCurChat.sendComand(new Utils().getAcGetStatusCodeJson("instantstatus", ACDataEngine.mUserID, sn, DEVTYPE));
		}
	}

	/**
	 * A value the device reported in direct mode: kept in ACDataEngine.mStatus under its code, as
	 * the pages read some values there, and the run mode (0x0556) and the child project switch
	 * (0x0529) saved as "runMode" and "voiceNote".
	 */
	public void updateIppReportData(Context context, int code, int value) {
		this.context = context;
		try {
			// The code picks a public field by name, so 0x050A looks up "ac0x050A". The value is
			// stored as decimal text so that the remote getters parse it the same way; a code with
			// no matching field is only logged.
			ResponseStatus.class.getField(String.format("ac0x%04X", code)).set(status(), String.valueOf(value));
		} catch (Exception e) {
			UtilLog.d(TAG, "no status field for " + String.format("%#06x", code));
		}
		// getChildProjectWorkStatus reads "runMode" back in direct mode.
		if (code == 0x0556) {
			new LocalDataManage(context).save("runMode", value);
		} else if (code == CHILD_PROJECT) {
			new LocalDataManage(context).save("voiceNote", value);
		}
	}

	/** Reads the about values off the UI thread, then answers the handler with message 11. */
	public void getAboutInfo(Activity activity, int mode, final Handler handler) {
		this.context = activity;
		// Runs on a new thread on each call; the handler receives message 11 on its own looper's
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Remote mode reads nothing and answers at once; message 11 is sent in both modes.
				if (isLocal()) {
					controlAcLocal.getAcType();
					controlAcLocal.getAcSocVersion();
					controlAcLocal.getAcSerialNumber();
					controlAcLocal.getTimingPowerOnStatus();
					controlAcLocal.getTimingShutDonwStatus();
				}
				handler.sendEmptyMessage(11);
			}
		}).start();
	}

	// ---------- getters ----------

	public int getPower() {
		// Every getter follows one rule: direct mode asks controlAcLocal, remote mode parses the
		// matching ac0x field, so a value the device has not reported reads as 0.
		return isLocal() ? controlAcLocal.getPowerMode() : integer(status().ac0x0001);
	}

	public int getMode() {
		return isLocal() ? controlAcLocal.getWorkMode() : integer(status().ac0x0503);
	}

	public int getAutoMode() {
		return isLocal() ? controlAcLocal.getFullAutomatic() : integer(status().ac0x0501);
	}

	public int getWindSpeed() {
		return isLocal() ? controlAcLocal.getFanSpeedMode() : integer(status().ac0x0504);
	}

	public int getHorizontalWind() {
		return isLocal() ? controlAcLocal.getFanDirectionHMode() : integer(status().ac0x0505);
	}

	public int getVerticalWind() {
		return isLocal() ? controlAcLocal.getFanDirectionVMode() : integer(status().ac0x0506);
	}

	public int getSleep() {
		return isLocal() ? controlAcLocal.getSleep() : integer(status().ac0x0508);
	}

	public int getElectricalHeating() {
		return isLocal() ? controlAcLocal.getAsistentHot() : integer(status().ac0x0509);
	}

	/** Whether the heater really runs; the remote status only carries the switch. */
	public int getElectricalHeating_Real() {
		return isLocal() ? controlAcLocal.getActualAssistentHot() : integer(status().ac0x0509);
	}

	public int getAirRefresh() {
		return isLocal() ? controlAcLocal.getFreshAir() : integer(status().ac0x0507);
	}

	public int getAirQuality() {
		return isLocal() ? controlAcLocal.getAirQualityLevel() : integer(status().ac0x0516);
	}

	public int getWindBlowForHuman() {
		return isLocal() ? controlAcLocal.getWindAsPeopleMove() : integer(status().ac0x050F);
	}

	public int getProjectStatus() {
		return isLocal() ? controlAcLocal.getChildPrect() : integer(status().ac0x0529);
	}

	/** 1 while the child mode runs (run mode 6, or 8 with light sensing). */
	public int getChildProjectWorkStatus() {
		// Direct mode reads the run mode saved by updateIppReportData, which is 0 before any
		// report and so gives 0; for example, run mode 8 gives 1 and run mode 7 gives 0.
		int runMode = isLocal() ? new LocalDataManage(context).getInt("runMode", 0) : integer(status().ac0x0556);
		return (runMode == 6 || runMode == 8) ? 1 : 0;
	}

	public int getScreenMonitorTipType() {
		return isLocal() ? controlAcLocal.getFilterMode() : integer(status().ac0x054F);
	}

	public int getAutoFreshStatus() {
		return isLocal() ? controlAcLocal.getAutoAirFresh() : integer(status().ac0x0548);
	}

	public int getAutoPMRange() {
		return isLocal() ? controlAcLocal.getAutoPMRange() : integer(status().ac0x0552);
	}

	/** The repeat last set with the power-on timer. */
	public int getTimingOnRepeat() {
		// Set by setTimingPowerOn and setTimingPowerOnTime even when sending fails; 0 until either
		// is called.
		return timingOnRepeat;
	}

	public int getTimingPowerOn() {
		return isLocal() ? controlAcLocal.getTimingPowerOnStatus() : integer(status().ac0x050B);
	}

	public int getTimingPowerOff() {
		return isLocal() ? controlAcLocal.getTimingShutDonwStatus() : integer(status().ac0x050D);
	}

	/** The remote status carries no kick-quilt value: 0 there. */
	public int getChildKickQuiltStatus() {
		return isLocal() ? controlAcLocal.getChildKickQuilt() : 0;
	}

	/** The remote status carries no child-lock value: 0 there. */
	public int getChildLockStatus() {
		return isLocal() ? controlAcLocal.getChildLockMode() : 0;
	}

	public int getStrainerLevel() {
		return isLocal() ? controlAcLocal.getFilterState() : integer(status().ac0x0551);
	}

	public byte getSmartMode() {
		// The cast keeps only the low 8 bits of the value.
		return (byte) (isLocal() ? controlAcLocal.getIntelligentMode() : integer(status().ac0x0515));
	}

	public double getTemperatureCurrent() {
		return isLocal() ? controlAcLocal.getTemprature() : number(status().ac0x0502);
	}

	/** 0x0510 is reported in tenths of a degree. */
	public double getTemperatureIndoor() {
		// Remote "265" gives 26.5; the direct value is returned without scaling.
		return isLocal() ? controlAcLocal.getRoomTemperature() : number(status().ac0x0510) / 10;
	}

	public double getTemperatureOutdoor() {
		return isLocal() ? controlAcLocal.getOutdoorTemperature() : number(status().ac0x0518);
	}

	public double getHumidityIndoor() {
		return isLocal() ? controlAcLocal.getHumidity() : number(status().ac0x0514);
	}

	/** Only direct mode reads the infrared array here; remote mode gets it over XMPP. */
	public String getInfraredDatas() {
		return isLocal() ? controlAcLocal.getIRArrayParameters() : null;
	}

	public String getSmartRemind() {
		// Both modes answer with decimal text; a missing remote value gives "0".
		return isLocal() ? String.valueOf(controlAcLocal.getVoiceRemindSwitchState()) : String.valueOf(integer(status().ac0x0546));
	}

	public String getAcNumber() {
		// Remote mode answers with the serial held here, not with a reported value.
		return isLocal() ? controlAcLocal.getAcSerialNumber() : sn;
	}

	public String getAcType() {
		// Remote text is returned as reported, without parsing.
		return isLocal() ? controlAcLocal.getAcType() : status().ac0x051A;
	}

	public String getSocVer() {
		return isLocal() ? controlAcLocal.getAcSocVersion() : status().ac0x052F;
	}

	/** Only direct mode reads the mode flags here; remote mode asks with getMulityModes. */
	public String getMuiltyModes() {
		return isLocal() ? controlAcLocal.getFunctionStatus() : null;
	}

	// ---------- setters ----------

	public boolean setPower(byte power) {
		// Setters share one rule: direct mode returns the device object's result, while remote
		// mode returns true once the order is handed to the chat and false when there is none,
		// without waiting for the device.
		return isLocal() ? controlAcLocal.setPowerMode(power) : sendOrder(POWER, power);
	}

	public boolean setMode(int mode) {
		// The parameter shadows the field, so this sets the device's work mode and leaves the
		// control mode unchanged.
		return isLocal() ? controlAcLocal.setWorkMode(mode) : sendOrder(MODE, mode);
	}

	public boolean setHotCold(byte hotCold) {
		// Sends the same code as setMode; only the argument type differs.
		return isLocal() ? controlAcLocal.setWorkMode(hotCold) : sendOrder(MODE, hotCold);
	}

	public boolean setAutoMode(int autoMode) {
		return isLocal() ? controlAcLocal.setFullAutomatic(autoMode) : sendOrder(AUTOMODE, autoMode);
	}

	/** Sent as "26" or "26.5". */
	public boolean setTemperature(double temperature) {
		return isLocal() ? controlAcLocal.setTemprature(temperature)
				: sendOrder(TEMPERATURE, new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US)).format(temperature));
	}

	public boolean setWindSpeed(int windSpeed) {
		return isLocal() ? controlAcLocal.setFanSpeedMode(windSpeed) : sendOrder(WINDSPEED, windSpeed);
	}

	public boolean setHorizontalWind(int horizontalWind) {
		return isLocal() ? controlAcLocal.setFanDirectionHMode(horizontalWind) : sendOrder(H_WIND, horizontalWind);
	}

	public boolean setVerticalWind(int verticalWind) {
		return isLocal() ? controlAcLocal.setFanDirectionVMode(verticalWind) : sendOrder(V_WIND, verticalWind);
	}

	public boolean setSleep(byte sleep) {
		return isLocal() ? controlAcLocal.setSleep(sleep) : sendOrder(SLEEP, sleep);
	}

	public boolean setElectricalHeating(int electricalHeating) {
		return isLocal() ? controlAcLocal.setAsistentHot(electricalHeating) : sendOrder(E_HEATING, electricalHeating);
	}

	public boolean setAirRefresh(byte fresh) {
		return isLocal() ? controlAcLocal.setFreshAir(fresh) : sendOrder(FRESH, fresh);
	}

	public boolean clearAir(byte fresh) {
		// Makes the same call and sends the same code as setAirRefresh.
		return isLocal() ? controlAcLocal.setFreshAir(fresh) : sendOrder(FRESH, fresh);
	}

	public boolean setDehumidify(byte dehumidify) {
		return isLocal() ? controlAcLocal.setAntiCondensation(dehumidify) : sendOrder(A_CON, dehumidify);
	}

	public boolean setLowNoise(int lowNoise) {
		return isLocal() ? controlAcLocal.setLowSignalNoise(lowNoise) : sendOrder(QUIET, lowNoise);
	}

	public boolean setWindBlowAgainstHuman(int windBlowAgainstHuman) {
		return isLocal() ? controlAcLocal.setWindAsPeopleMove(windBlowAgainstHuman) : sendOrder(WIND_FOR_USER, windBlowAgainstHuman);
	}

	public boolean setNobodyPowerOff(byte nobodyPowerOff) {
		return isLocal() ? controlAcLocal.setUNManed(nobodyPowerOff) : sendOrder(NOBODY_POWER_OFF, nobodyPowerOff);
	}

	public boolean setTimingPowerOn(int timingPowerOn, byte repeat) {
		// The repeat is kept before sending and is not part of the order.
		timingOnRepeat = repeat;
		return isLocal() ? controlAcLocal.setTimingPowerOnStatus(timingPowerOn) : sendOrder(TIMING_ON, timingPowerOn);
	}

	public boolean setTimingPowerOff(int timingPowerOff, byte repeat) {
		// The repeat is neither kept nor sent here.
		return isLocal() ? controlAcLocal.setTimingShutDonwStatus(timingPowerOff) : sendOrder(TIMING_OFF, timingPowerOff);
	}

	/** Direct mode takes the packed countdown; the remote device takes the clock time in minutes. */
	public boolean setTimingPowerOnTime(int time, byte repeat, AiipDdfTimeT clock) {
		timingOnRepeat = repeat;
		// Direct mode uses only time and remote mode only clock, which must be non-null there; for
		// example, 7:30 gives 7*60+30 = 450.
		return isLocal() ? controlAcLocal.setPowerOnTime(time) : sendOrder(TIMING_ON_TIME, clock.hour * 60 + clock.minute);
	}

	public boolean setTimingPowerOffTime(int time, byte repeat, AiipDdfTimeT clock) {
		// Same split as the power-on time; for example, a 22:00 clock gives 1320 remotely.
		return isLocal() ? controlAcLocal.setShutDonwTime(time) : sendOrder(TIMING_OFF_TIME, clock.hour * 60 + clock.minute);
	}

	public boolean setSmartRemind(byte remind) {
		return isLocal() ? controlAcLocal.setVoiceRemindSwitchState(remind) : sendOrder(SMART_REMIND, remind);
	}

	public boolean setAirFreshPMTopLimit(byte limit) {
		return isLocal() ? controlAcLocal.setAutoPMRange(limit) : sendOrder(PM_TOP_LIMIT, limit);
	}

	public boolean setStrainerNoticeType(byte noticeType) {
		return isLocal() ? controlAcLocal.setFilterMode(noticeType) : sendOrder(STRAINER_NOTICE, noticeType);
	}

	public boolean setChildPeojectMode(byte childMode) {
		return isLocal() ? controlAcLocal.setChildPrect(childMode) : sendOrder(CHILD_PROJECT, childMode);
	}

	public boolean setAutoFreshMode(byte autoFresh) {
		return isLocal() ? controlAcLocal.setAutoAirFresh(autoFresh) : sendOrder(AUTO_FRESH, autoFresh);
	}

	public boolean setAutoScanpeoples(byte scanPeople) {
		return isLocal() ? controlAcLocal.setPopDynident(scanPeople) : sendOrder(SCAN_PEOPLE, scanPeople);
	}

	public boolean setSelfAdaption(byte selfAdaption) {
		return isLocal() ? controlAcLocal.setAdapterMode(selfAdaption) : sendOrder(SELF_ADAPTION, selfAdaption);
	}

	public boolean setLightSensation(int light) {
		return isLocal() ? controlAcLocal.setLightSensation(light) : sendOrder(LIGHT, light);
	}

	/** isPlus 1 widens and 2 narrows the protected zone at angle/distance; remote text "angle,distance,isPlus". */
	public boolean setDiscernParam(float angle, float distance, int isPlus) {
		// Direct mode sends only isPlus; remotely, angle 30, distance 2.5 and isPlus 1 give
		// "30.0,2.5,1", since floats print with a decimal point.
		return isLocal() ? controlAcLocal.setVipMode(isPlus) : sendOrder(DISCERN_PARAM, angle + "," + distance + "," + isPlus);
	}

	public boolean controlOnlineLowPowerMode(byte onlineLowPowerMode) {
		return isLocal() ? controlAcLocal.setConnectedLowConsumptionMode(onlineLowPowerMode) : sendOrder(ONLINE_LOW_POWER, onlineLowPowerMode);
	}

	/** Start and end are "HH:mm"; direct mode takes minutes of the day, remote "HH:mm-HH:mm". */
	public boolean setMonitorTiming(String start, String end, boolean status) {
		if (isLocal()) {
			// The end is set only when the begin succeeds, and both must succeed to return true.
			return controlAcLocal.setAlarmTimeBegin(minutes(start)) && controlAcLocal.setAlarmTimeEnd(minutes(end));
		}
		// For example, "08:00" and "20:00" are sent as "08:00-20:00".
		return sendOrder(CHILD_TIME, start + "-" + end);
	}

	private static int minutes(String time) {
		// Expects hours, a colon, then minutes: "08:15" gives 8*60+15 = 495; text without a colon
		// or digits throws.
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	public boolean setOpenCamera(byte open, boolean status) {
		return isLocal() ? controlAcLocal.setAlarmCameralSwitchState(open) : sendOrder(CAMERA, open);
	}

	public boolean setWifi(String ssid, String password) {
		if (isLocal()) {
			// The password is set only after the SSID succeeds.
			return controlAcLocal.setWIFISSID(ssid) && controlAcLocal.setWIFIPWD(password);
		}
		// SSID and password travel together in one order, joined by a comma.
		return sendOrder(WIFI, ssid + "," + password);
	}

	/** The password of the device's own hotspot. */
	public boolean setWifiPwd(String pwd) {
		return isLocal() ? controlAcLocal.setWIFIPWD(pwd) : sendOrder(WIFI_PWD, pwd);
	}

	public boolean setIdentifyCode(String code) {
		return isLocal() ? controlAcLocal.setActivatonCode(code) : sendOrder(IDENTIFY_CODE, code);
	}
}

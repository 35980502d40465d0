/*
 * Stand-in for the native IPP core (com.syvovio.ippjni.IppCoreJni, a JNI library that can't be
 * had): it hands on to the app's own AIIP stack. fnIppCoreStart starts AiipController on a thread
 * of its own (with a Looper, as the stack's Handlers need), takes each air conditioner the stack
 * finds (once its serial number is known) under a small integer id, asks every known device for
 * its state once a second, reports what changed by AIIP property code, and reports a device that
 * stops answering as removed (and added again when it answers). Each fnACSet.../fnACGet... maps
 * onto the AIIP property and function calls of ControlAc; a value with no AIIP code is kept here
 * per device. Like the one native library it stands for, it makes one call into the stack at a time:
 * the calls and the poll's asks share one lock.
 */
package com.syvovio.ippjni;

import android.os.Looper;

import com.syvovio.aiip.stack.AiipController;
import com.syvovio.aiip.stack.AiipDdfTimeT;
import com.syvovio.aiip.stack.AiipFrame;
import com.syvovio.aiip.stack.ControlAc;
import com.syvovio.aiip.stack.ControlDevice;
import com.syvovio.aiip.stack.PowerData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IppCoreJni {

	/** The core's events, given to the one who started it (IppCoreService). */
	public interface IppCoreListener {
		void onDeviceAdd(int devId);

		void onDeviceRemove(int devId);

		void onDeviceEventReport(int devId, int eventType, int value);
	}

	/** How often each device is asked for its state, in ms. */
	public static int POLL_MS = 1000;
	/** Failed asks in a row after which a device counts as gone. */
	private static final int MAX_MISSES = 2;

	/** Property codes whose changes are reported. */
	private static final short[] REPORTED = { AiipFrame.AIIP_DDF_DEVICE_PRPT_POWER,
			AiipFrame.AIIP_DDF_AC_PRPT_AUTOMODE, AiipFrame.AIIP_DDF_AC_PRPT_TEMPERATURE,
			AiipFrame.AIIP_DDF_AC_PRPT_MODE, AiipFrame.AIIP_DDF_AC_PRPT_WINDSPEED,
			AiipFrame.AIIP_DDF_AC_PRPT_H_WIND, AiipFrame.AIIP_DDF_AC_PRPT_V_WIND,
			AiipFrame.AIIP_DDF_AC_PRPT_FRESH, AiipFrame.AIIP_DDF_AC_PRPT_SLEEP,
			AiipFrame.AIIP_DDF_AC_PRPT_E_HEATING, AiipFrame.AIIP_DDF_AC_PRPT_A_CON,
			AiipFrame.AIIP_DDF_AC_PRPT_TIMING_ON, AiipFrame.AIIP_DDF_AC_PRPT_TIMING_OFF,
			AiipFrame.AIIP_DDF_AC_PRPT_WIND_FOR_USER, AiipFrame.AIIP_DDF_AC_PRPT_INDOOR_TEMPERATURE,
			AiipFrame.AIIP_DDF_AC_PRPT_AIR_Q, AiipFrame.AIIP_DDF_AC_PRPT_HUMIDITY,
			AiipFrame.AIIP_DDF_AC_PRPT_SMART_MODE, AiipFrame.AIIP_DDF_AC_PRPT_AIR_Q_LEVEL,
			AiipFrame.AIIP_DDF_AC_PRPT_FILTER_NET_LEFT_TIME, AiipFrame.AIIP_DDF_AC_PRPT_OUTDOOR_TEMPERATURE,
			AiipFrame.AIIP_DDF_AC_PRPT_WIFI_MODE };

	private static class Dev {
		final int devId;
		final ControlAc ac;
		boolean online = true;
		int misses;
		final Map<Integer, Double> last = new HashMap<Integer, Double>();
		/** Values with no AIIP code, by name. */
		final Map<String, Object> kept = new HashMap<String, Object>();
		/** SSID waiting for its password (fnACSetWIFISSID then fnACSetWIFIPWD). */
		String ssid;

		Dev(int devId, ControlAc ac) {
			this.devId = devId;
			this.ac = ac;
		}
	}

	private static Thread thread;
	private static volatile IppCoreListener listener;
	/** Set when a new listener must hear of the devices already online. */
	private static volatile boolean replay;
	private static final Map<Integer, Dev> devs = new LinkedHashMap<Integer, Dev>();
	private static int nextId = 1;

	/** Starts the core (once) and sends its events to l; devices already online are added again. */
	public static synchronized boolean fnIppCoreStart(IppCoreListener l) {
		listener = l;
		replay = true;
		if (thread == null) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The stack makes its Handlers on this thread, so it must have a Looper.
					Looper.prepare();
					AiipController.getInstance().start();
					while (true) {
						try {
							Thread.sleep(POLL_MS);
							pollOnce();
						} catch (InterruptedException e) {
							return;
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}
			}, "IppCore");
			thread.setDaemon(true);
			thread.start();
		}
		// In this stub the result is always true, even if the stack fails to start. A failure
		// inside the thread shows only as a printed stack trace.
		return true;
	}

	private static List<Dev> snapshot() {
		synchronized (devs) {
			return new ArrayList<Dev>(devs.values());
		}
	}

	private static void pollOnce() {
		if (replay) {
			replay = false;
			for (Dev d : snapshot()) {
				if (d.online && listener != null) {
					listener.onDeviceAdd(d.devId);
				}
			}
		}
		List<ControlDevice> found = new ArrayList<ControlDevice>(AiipController.getInstance().getDeviceList());
		for (ControlDevice cd : found) {
			if (!(cd instanceof ControlAc) || ((ControlAc) cd).getAcSN() == null || find(cd.getId()) != null) {
				continue;
			}
			Dev d;
			synchronized (devs) {
				d = new Dev(nextId++, (ControlAc) cd);
				devs.put(d.devId, d);
			}
			remember(d);
			if (listener != null) {
				listener.onDeviceAdd(d.devId);
			}
		}
		for (Dev d : snapshot()) {
			boolean answered;
			Map<Integer, Double> now = new HashMap<Integer, Double>();
			synchronized (IppCoreJni.class) {
				answered = d.ac.controlAsk();
				for (short code : REPORTED) {
					now.put((int) code, value(d, code));
				}
			}
			if (answered) {
				d.misses = 0;
				if (!d.online) {
					d.online = true;
					remember(d);
					if (listener != null) {
						listener.onDeviceAdd(d.devId);
					}
					continue;
				}
				for (short code : REPORTED) {
					double v = now.get((int) code);
					Double old = d.last.put((int) code, v);
					if (old != null && old != v && listener != null) {
						listener.onDeviceEventReport(d.devId, code, (int) Math.round(v));
					}
				}
			} else if (d.online && ++d.misses >= MAX_MISSES) {
				d.online = false;
				if (listener != null) {
					listener.onDeviceRemove(d.devId);
				}
			}
		}
	}

	private static Dev find(String aiipId) {
		for (Dev d : snapshot()) {
			if (d.ac.getId().equals(aiipId)) {
				return d;
			}
		}
		return null;
	}

	private static synchronized void remember(Dev d) {
		for (short code : REPORTED) {
			d.last.put((int) code, value(d, code));
		}
	}

	/** A reported property's value (reported rounded to a whole number). */
	private static double value(Dev d, short code) {
		ControlAc ac = d.ac;
		switch (code) {
		case AiipFrame.AIIP_DDF_DEVICE_PRPT_POWER: return ac.getPower();
		case AiipFrame.AIIP_DDF_AC_PRPT_AUTOMODE: return ac.getAutoMode();
		case AiipFrame.AIIP_DDF_AC_PRPT_TEMPERATURE: return ac.getTemperature();
		case AiipFrame.AIIP_DDF_AC_PRPT_MODE: return ac.getMode();
		case AiipFrame.AIIP_DDF_AC_PRPT_WINDSPEED: return ac.getWindSpeed();
		case AiipFrame.AIIP_DDF_AC_PRPT_H_WIND: return ac.getHorizontalWind();
		case AiipFrame.AIIP_DDF_AC_PRPT_V_WIND: return ac.getVerticalWind();
		case AiipFrame.AIIP_DDF_AC_PRPT_FRESH: return ac.getFresh();
		case AiipFrame.AIIP_DDF_AC_PRPT_SLEEP: return ac.getSleep();
		case AiipFrame.AIIP_DDF_AC_PRPT_E_HEATING: return ac.getElectricalHeating();
		case AiipFrame.AIIP_DDF_AC_PRPT_A_CON: return ac.getAntiCondensation();
		case AiipFrame.AIIP_DDF_AC_PRPT_TIMING_ON: return ac.getTimingPowerOn();
		case AiipFrame.AIIP_DDF_AC_PRPT_TIMING_OFF: return ac.getTimingPowerOff();
		case AiipFrame.AIIP_DDF_AC_PRPT_WIND_FOR_USER: return ac.getWindForUser();
		case AiipFrame.AIIP_DDF_AC_PRPT_INDOOR_TEMPERATURE: return ac.getIndoorTemperature();
		case AiipFrame.AIIP_DDF_AC_PRPT_AIR_Q: return ac.getAirQuality();
		case AiipFrame.AIIP_DDF_AC_PRPT_HUMIDITY: return ac.getHumidity();
		case AiipFrame.AIIP_DDF_AC_PRPT_SMART_MODE: return smartMode(ac);
		case AiipFrame.AIIP_DDF_AC_PRPT_AIR_Q_LEVEL: return ac.getAirQualityLevel();
		case AiipFrame.AIIP_DDF_AC_PRPT_FILTER_NET_LEFT_TIME: return ac.getFilterNetLeftTime();
		case AiipFrame.AIIP_DDF_AC_PRPT_OUTDOOR_TEMPERATURE: return ac.getOutdoorTemperature();
		case AiipFrame.AIIP_DDF_AC_PRPT_WIFI_MODE: return ac.getWifiMode();
		default: return 0;
		}
	}

	/** The smart mode on (AIIP_DDF_AC_VAL_SMART_MODE_*), 0 when none. */
	private static int smartMode(ControlAc ac) {
		if (ac.getSmartModeQuiet() != 0) return AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_QUIET;
		if (ac.getSmartModeSavePower() != 0) return AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_SAVE_POWER;
		if (ac.getSmartModeAutoSleep() != 0) return AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_AUTO_SLEEP;
		if (ac.getSmartModeManSleep() != 0) return AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_MAN_SLEEP;
		if (ac.getSmartModeNobodyPowerOff() != 0) return AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_NOBODY_POWER_OFF;
		return AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_CANCEL;
	}

	private static boolean setSmartMode(ControlAc ac, int mode, byte onOff) {
		switch (mode) {
		case AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_QUIET: return ac.controlSmartModeQuiet(onOff);
		case AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_SAVE_POWER: return ac.controlSmartModeSavePower(onOff);
		case AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_AUTO_SLEEP: return ac.controlSmartModeAutoSleep(onOff);
		case AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_MAN_SLEEP: return ac.controlSmartModeManSleep(onOff);
		case AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_NOBODY_POWER_OFF: return ac.controlSmartModeNobodyPowerOff(onOff);
		default: return false;
		}
	}

	private static Dev dev(int devId) {
		synchronized (devs) {
			return devs.get(devId);
		}
	}

	private static ControlAc ac(int devId) {
		Dev d = dev(devId);
		return d == null ? null : d.ac;
	}

	/**
	 * Values stored through keep stay in this process's memory, in the device's Dev entry. They
	 * are never sent to the unit, and they are lost when the process ends.
	 */
	private static boolean keep(int devId, String name, Object value) {
		Dev d = dev(devId);
		if (d == null) {
			return false;
		}
		synchronized (d.kept) {
			d.kept.put(name, value);
		}
		return true;
	}

	private static Object kept(int devId, String name) {
		Dev d = dev(devId);
		if (d == null) {
			return null;
		}
		synchronized (d.kept) {
			return d.kept.get(name);
		}
	}

	private static int keptInt(int devId, String name) {
		Object v = kept(devId, name);
		return v == null ? 0 : (Integer) v;
	}

	/** Timer times go as TimeUtils.constuctHex packs them: hour, minute, seconds from high to low. */
	private static int packTime(AiipDdfTimeT t) {
		return (t.hour << 16) | (t.minute << 8);
	}

	private static AiipDdfTimeT unpackTime(int time) {
		return new AiipDdfTimeT((byte) (time >> 16), (byte) (time >> 8));
	}

	private static PowerData power(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? null : ac.controlGetPower();
	}

	public static synchronized String fnGetDeviceIP(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? null : ac.getIp();
	}

	// ---- on/off, mode, temperature, fan ----

	public static synchronized boolean setPowerMode(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlPower((byte) mode);
	}

	public static synchronized int fnACGetPowerMode(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getPower();
	}

	public static synchronized boolean fnACSetWorkMode(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlMode((byte) mode);
	}

	public static synchronized int fnACGetWorkMode(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getMode();
	}

	public static synchronized boolean fnACSetTemprature(int devId, double temp) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlTemperature((float) temp);
	}

	public static synchronized double fnACGetTemprature(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getTemperature();
	}

	public static synchronized boolean fnACSetFanSpeedMode(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlWindSpeed((byte) mode);
	}

	public static synchronized int fnACGetFanSpeedMode(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getWindSpeed();
	}

	public static synchronized boolean fnACSetFanDirectionHMode(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlHorizontalWind((byte) mode);
	}

	public static synchronized int fnACGetFanDirectionHMode(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getHorizontalWind();
	}

	public static synchronized boolean fnACSetFanDirectionVMode(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlVerticalWind((byte) mode);
	}

	public static synchronized int fnACGetFanDirectionVMode(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getVerticalWind();
	}

	public static synchronized boolean fnACSetFullAutomatic(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlAutoMode((byte) mode);
	}

	public static synchronized int fnACGetFullAutomatic(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getAutoMode();
	}

	public static synchronized boolean fnACSetFreshAir(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlFresh((byte) mode);
	}

	public static synchronized int fnACGetFreshAir(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getFresh();
	}

	public static synchronized boolean fnACSetSleep(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlSleep((byte) mode);
	}

	public static synchronized int fnACGetSleep(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getSleep();
	}

	public static synchronized boolean fnACSetAsistentHot(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlElectricalHeating((byte) mode);
	}

	public static synchronized int fnACGetAsistentHot(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getElectricalHeating();
	}

	public static synchronized boolean fnACSetAntiCondensation(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlAntiCondensation((byte) mode);
	}

	public static synchronized int fnACGetAntiCondensation(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getAntiCondensation();
	}

	public static synchronized boolean fnACSetWindAsPeopleMove(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlWindForUser((byte) mode);
	}

	public static synchronized int fnACGetWindAsPeopleMove(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getWindForUser();
	}

	// ---- smart modes ----

	public static synchronized boolean fnACSetLowSignalNoise(int devId, int onoff) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlSmartModeQuiet((byte) onoff);
	}

	public static synchronized int fnACGetLowSignalNoise(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getSmartModeQuiet();
	}

	public static synchronized boolean fnACSetEnergySaving(int devId, int onoff) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlSmartModeSavePower((byte) onoff);
	}

	public static synchronized int fnACGetEnergySaving(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getSmartModeSavePower();
	}

	public static synchronized boolean fnACSetUNManed(int devId, int onoff) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlSmartModeNobodyPowerOff((byte) onoff);
	}

	public static synchronized int fnACGetUNManed(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getSmartModeNobodyPowerOff();
	}

	/** Mode 1..5 turns that smart mode on; 0 turns off the one that is on. */
	public static synchronized boolean fnACSetIntelligentMode(int devId, int mode) {
		ControlAc ac = ac(devId);
		if (ac == null) {
			return false;
		}
		if (mode == AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_CANCEL) {
			int on = smartMode(ac);
			return on == AiipFrame.AIIP_DDF_AC_VAL_SMART_MODE_CANCEL || setSmartMode(ac, on, (byte) 0);
		}
		return setSmartMode(ac, mode, (byte) 1);
	}

	public static synchronized int fnACGetIntelligentMode(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : smartMode(ac);
	}

	// ---- timers ----

	public static synchronized boolean fnACSetTimingPowerOnStatus(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlTimingPowerOn((byte) mode, ac.getTimingPowerOnTime(), ac.getTimingPowerOnRepeat());
	}

	public static synchronized int fnACGetTimingPowerOnStatus(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getTimingPowerOn();
	}

	public static synchronized boolean fnACSetTimingPowerOn(int devId, int onoff) {
		return fnACSetTimingPowerOnStatus(devId, onoff);
	}

	public static synchronized int fnACGetTimingPowerOn(int devId) {
		return fnACGetTimingPowerOnStatus(devId);
	}

	public static synchronized boolean fnACSetPowerOnTime(int devId, int time) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlTimingPowerOn(ac.getTimingPowerOn(), unpackTime(time), ac.getTimingPowerOnRepeat());
	}

	public static synchronized int fnACGetPowerOnTime(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : packTime(ac.getTimingPowerOnTime());
	}

	public static synchronized boolean fnACSetTimingShutDonwStatus(int devId, int mode) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlTimingPowerOff((byte) mode, ac.getTimingPowerOffTime(), ac.getTimingPowerOffRepeat());
	}

	public static synchronized int fnACGetTimingShutDonwStatus(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getTimingPowerOff();
	}

	public static synchronized boolean fnACSetTimingPowerOff(int devId, int onoff) {
		return fnACSetTimingShutDonwStatus(devId, onoff);
	}

	public static synchronized int fnACGetTimingPowerOff(int devId) {
		return fnACGetTimingShutDonwStatus(devId);
	}

	public static synchronized boolean fnACSetShutDonwTime(int devId, int time) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlTimingPowerOff(ac.getTimingPowerOff(), unpackTime(time), ac.getTimingPowerOffRepeat());
	}

	public static synchronized int fnACGetShutDonwTime(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : packTime(ac.getTimingPowerOffTime());
	}

	// ---- readings ----

	public static synchronized double fnACGetRoomTemperature(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getIndoorTemperature();
	}

	public static synchronized double fnACGetOutdoorTemperature(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getOutdoorTemperature();
	}

	public static synchronized double fnACGetElecCurrent(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getCurrent();
	}

	public static synchronized int fnACGetAirQuality(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getAirQuality();
	}

	public static synchronized int fnACGetAirQualityLevel(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getAirQualityLevel();
	}

	public static synchronized int fnACGetPMLevel(int devId) {
		return fnACGetAirQualityLevel(devId);
	}

	public static synchronized int fnACGetIllumination(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getLight();
	}

	public static synchronized int fnACGetHumidity(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getHumidity();
	}

	public static synchronized int fnACGetFilterReplaceTime(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getFilterNetLeftTime();
	}

	public static synchronized boolean fnACSetResetFilterReplaceTime(int devId, int mode) {
		ControlAc ac = ac(devId);
		// The mode argument is ignored. Any value resets the filter time.
		return ac != null && ac.controlResetFilter();
	}

	public static synchronized int fnACGetWIFIMode(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? 0 : ac.getWifiMode();
	}

	public static synchronized String fnACGetType(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? null : ac.getAcType();
	}

	public static synchronized String fnACGetSocVersion(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? null : ac.getSocVer();
	}

	public static synchronized String fnACGetSerialNumber(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? null : ac.getAcSN();
	}

	public static synchronized String fnACGetSoftwareVersion(int devId) {
		ControlAc ac = ac(devId);
		return ac == null ? null : ac.getSoftVer();
	}

	public static synchronized double fnACGetPower(int devId) {
		PowerData p = power(devId);
		return p == null ? 0 : p.powerW;
	}

	public static synchronized int fnACGetAvaragePower(int devId) {
		PowerData p = power(devId);
		return p == null ? 0 : p.powerAvgW;
	}

	public static synchronized int fnACGetTotalPower(int devId) {
		PowerData p = power(devId);
		return p == null ? 0 : Math.round(p.powerTotalkWh);
	}

	// ---- network of the unit ----

	/** The SSID is kept until its password comes (fnACSetWIFIPWD). */
	public static synchronized boolean fnACSetWIFISSID(int devId, String ssid) {
		Dev d = dev(devId);
		if (d == null) {
			return false;
		}
		d.ssid = ssid;
		return true;
	}

	/**
	 * After fnACSetWIFISSID: the router's SSID and password go to the unit. Alone: the password of
	 * the unit's own hotspot.
	 */
	public static synchronized boolean fnACSetWIFIPWD(int devId, String pwd) {
		Dev d = dev(devId);
		if (d == null) {
			return false;
		}
		if (d.ssid != null) {
			String ssid = d.ssid;
			d.ssid = null;
			return d.ac.controlWIFI(ssid, pwd);
		}
		return d.ac.controlSetPasswordOfAP(pwd);
	}

	public static synchronized boolean fnACSetResetWifiAP(int devId, int status) {
		ControlAc ac = ac(devId);
		// The status argument is ignored. Any value sends the unit back to hotspot mode.
		return ac != null && ac.controlRestToAP();
	}

	public static synchronized boolean fnACSetActivatonCode(int devId, String code) {
		ControlAc ac = ac(devId);
		return ac != null && ac.controlActivateCode(code);
	}

	public static synchronized boolean fnACSetTransferVoice(int devId, String content) {
		ControlAc ac = ac(devId);
		if (ac == null) {
			return false;
		}
		try {
			return ac.controlSendVoice(content.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return false;
		}
	}

	// ---- values with no AIIP code: kept here ----

	public static synchronized boolean fnACSetSystermTime(int devId, int time) { return keep(devId, "SystermTime", time); }

	public static synchronized boolean fnACSetAirFreshTime(int devId, float value) { return keep(devId, "AirFreshTime", value); }

	public static synchronized float fnACGetAirFreshTime(int devId) {
		Object v = kept(devId, "AirFreshTime");
		return v == null ? 0 : (Float) v;
	}

	public static synchronized boolean fnACSetAdapterMode(int devId, int v) { return keep(devId, "AdapterMode", v); }
	public static synchronized int fnACGetAdapterMode(int devId) { return keptInt(devId, "AdapterMode"); }
	/**
	 * No method here stores AirFreshLastTime, ChildKickQuilt, ChildLockMode, FilterState or
	 * NobodyState. So in this stub, these getters always return 0.
	 */
	public static synchronized int fnACGetAirFreshLastTime(int devId) { return keptInt(devId, "AirFreshLastTime"); }
	public static synchronized boolean fnACSetAlarmCameralSwitchState(int devId, int v) { return keep(devId, "AlarmCameralSwitchState", v); }
	public static synchronized int fnACGetAlarmCameralSwitchState(int devId) { return keptInt(devId, "AlarmCameralSwitchState"); }
	public static synchronized boolean fnACSetAlarmTimeBegin(int devId, int v) { return keep(devId, "AlarmTimeBegin", v); }
	public static synchronized int fnACGetAlarmTimeBegin(int devId) { return keptInt(devId, "AlarmTimeBegin"); }
	public static synchronized boolean fnACSetAlarmTimeEnd(int devId, int v) { return keep(devId, "AlarmTimeEnd", v); }
	public static synchronized int fnACGetAlarmTimeEnd(int devId) { return keptInt(devId, "AlarmTimeEnd"); }
	public static synchronized boolean fnACSetAutoAirFresh(int devId, int v) { return keep(devId, "AutoAirFresh", v); }
	public static synchronized int fnACGetAutoAirFresh(int devId) { return keptInt(devId, "AutoAirFresh"); }
	public static synchronized boolean fnACSetAutoPMRange(int devId, int v) { return keep(devId, "AutoPMRange", v); }
	public static synchronized int fnACGetAutoPMRange(int devId) { return keptInt(devId, "AutoPMRange"); }
	public static synchronized int fnACGetChildKickQuilt(int devId) { return keptInt(devId, "ChildKickQuilt"); }
	public static synchronized int fnACGetChildLockMode(int devId) { return keptInt(devId, "ChildLockMode"); }
	public static synchronized boolean fnACSetChildPrect(int devId, int v) { return keep(devId, "ChildPrect", v); }
	public static synchronized int fnACGetChildPrect(int devId) { return keptInt(devId, "ChildPrect"); }
	public static synchronized boolean fnACSetComfortAdj(int devId, int v) { return keep(devId, "ComfortAdj", v); }
	public static synchronized int fnACGetComfortAdj(int devId) { return keptInt(devId, "ComfortAdj"); }
	public static synchronized boolean fnACSetConnectedLowConsumptionMode(int devId, int v) { return keep(devId, "ConnectedLowConsumptionMode", v); }
	public static synchronized int fnACGetConnectedLowConsumptionMode(int devId) { return keptInt(devId, "ConnectedLowConsumptionMode"); }
	public static synchronized boolean fnACSetFilterMode(int devId, int v) { return keep(devId, "FilterMode", v); }
	public static synchronized int fnACGetFilterMode(int devId) { return keptInt(devId, "FilterMode"); }
	public static synchronized int fnACGetFilterState(int devId) { return keptInt(devId, "FilterState"); }
	public static synchronized boolean fnACSetFilterTime(int devId, int v) { return keep(devId, "FilterTime", v); }
	public static synchronized int fnACGetFilterTime(int devId) { return keptInt(devId, "FilterTime"); }
	public static synchronized boolean fnACSetFixWindMode(int devId, int v) { return keep(devId, "FixWindMode", v); }
	public static synchronized int fnACGetFixWindMode(int devId) { return keptInt(devId, "FixWindMode"); }
	public static synchronized boolean fnACSetLightSensation(int devId, int v) { return keep(devId, "LightSensation", v); }
	public static synchronized int fnACGetLightSensation(int devId) { return keptInt(devId, "LightSensation"); }
	public static synchronized boolean fnACSetManualWork(int devId, int v) { return keep(devId, "ManualWork", v); }
	public static synchronized int fnACGetManualWork(int devId) { return keptInt(devId, "ManualWork"); }
	public static synchronized int fnACGetNobodyState(int devId) { return keptInt(devId, "NobodyState"); }
	public static synchronized boolean fnACSetPopDynident(int devId, int v) { return keep(devId, "PopDynident", v); }
	public static synchronized int fnACGetPopDynident(int devId) { return keptInt(devId, "PopDynident"); }
	public static synchronized boolean fnACSetVipMode(int devId, int v) { return keep(devId, "VipMode", v); }
	public static synchronized int fnACGetVipMode(int devId) { return keptInt(devId, "VipMode"); }
	public static synchronized boolean fnACSetVipModeAngle1(int devId, int v) { return keep(devId, "VipModeAngle1", v); }
	public static synchronized int fnACGetVipModeAngle1(int devId) { return keptInt(devId, "VipModeAngle1"); }
	public static synchronized boolean fnACSetVipModeAngle2(int devId, int v) { return keep(devId, "VipModeAngle2", v); }
	public static synchronized int fnACGetVipModeAngle2(int devId) { return keptInt(devId, "VipModeAngle2"); }
	public static synchronized boolean fnACSetVipModeAngle3(int devId, int v) { return keep(devId, "VipModeAngle3", v); }
	public static synchronized int fnACGetVipModeAngle3(int devId) { return keptInt(devId, "VipModeAngle3"); }
	public static synchronized boolean fnACSetVipModeAngle4(int devId, int v) { return keep(devId, "VipModeAngle4", v); }
	public static synchronized int fnACGetVipModeAngle4(int devId) { return keptInt(devId, "VipModeAngle4"); }
	public static synchronized boolean fnACSetVoiceRemindSwitchState(int devId, int v) { return keep(devId, "VoiceRemindSwitchState", v); }
	public static synchronized int fnACGetVoiceRemindSwitchState(int devId) { return keptInt(devId, "VoiceRemindSwitchState"); }
	/**
	 * Nothing here stores CameraIP or IRArrayParameters. So in this stub, both getters always
	 * return null.
	 */
	public static synchronized String fnACGetCameraIP(int devId) { return (String) kept(devId, "CameraIP"); }
	public static synchronized String fnACGetIRArrayParameters(int devId) { return (String) kept(devId, "IRArrayParameters"); }
	/**
	 * The smart functions' on/off flags as SmartControlModeActivity reads them, one character each: wind for the
	 * user, self adaption, scanning people, child protection, nobody power-off, light sensation. The unit's AIIP
	 * properties give the first and the fifth; the others have no AIIP code and are the values kept here.
	 */
	public static synchronized String fnACGetFunctionStatus(int devId) {
		ControlAc ac = ac(devId);
		if (ac == null) {
			return null;
		}
		int[] on = { ac.getWindForUser(), keptInt(devId, "AdapterMode"), keptInt(devId, "PopDynident"),
				keptInt(devId, "ChildPrect"), ac.getSmartModeNobodyPowerOff(), keptInt(devId, "LightSensation") };
		StringBuilder flags = new StringBuilder();
		for (int v : on) {
			flags.append(v != 0 ? '1' : '0');
		}
		return flags.toString();
	}
}

/*
 * Models one air conditioner as a set of public cached state fields, with getters and setters that
 * reach the device through static IppCoreJni native calls keyed by mDeviceID. Each accessor checks
 * mProtocolType first. Under IPP_LAN, a setter sends the value and copies it into its field only
 * when the native call returns true, and a getter reads the live value. Under any other protocol
 * type, most setters return false, and getters fall back to the cached field or to a fixed 0 or
 * null, depending on the method. The constructor seeds the basic fields and passes device identity
 * to IppDevice. A few methods call the native layer without checking the protocol.
 */
package com.syvovio.ippmodel;

import android.util.Log;

import com.syvovio.ippctrl.IAirConditionnerFunsets;
import com.syvovio.ippjni.IppCoreJni;

public class IppAirConditionner extends IppDevice implements
		IAirConditionnerFunsets {

	/**
	 * Cached setpoint. It starts at 0, is seeded by the constructor, and changes only on a
	 * successful LAN setTemprature or a direct write, since the field is public. getTemprature
	 * returns it under every non-LAN protocol type.
	 */
	public double mTemprature = 0;
	/**
	 * Fan and mode caches seeded by the constructor. Each setter updates its field only after the
	 * native call reports success, so a failed send leaves the previous value in place.
	 */
	public int mFanSpeedMode;
	public int mFanDirectionHMode;
	public int mFanDirectionVMode;
	/**
	 * Seeded by the constructor and printed by toString. No method in this class reads it from the
	 * device or sends it.
	 */
	public int mDryerMode;
	public int mAsistentHot;
	/**
	 * Taken from the constructor's first argument, power, not from the later ctrlFlag argument.
	 */
	public int mPowerMode;
	public int mWorkMode;

	/**
	 * Feature flags that have both setters and getters below. Under non-LAN protocols their
	 * getters return these cached values unchanged.
	 */
	public int mFullAutomatic;
	public int mFreshAir;
	public int mSleep;
	public int mAntiCondensation;
	public int mTimingPowerOnStatus;
	/**
	 * The times are stored apart from their status flags. setPowerOnTime writes only this field,
	 * and setTimingPowerOnStatus writes only mTimingPowerOnStatus.
	 */
	public int mPowerOnTime;
	public int mTimingShutDonwStatus;
	public int mShutDonwTime;
	public int mWindAsPeopleMove;
	/**
	 * Sensor readings with no setter. Their LAN getters return the live value without storing it,
	 * so these fields keep their constructor values unless other code writes them directly.
	 */
	public double mRoomTemperature;
	public double mElecCurrent;
	public int mAirQuality;
	public int mIllumination;
	public int mHumidity;
	/**
	 * Unlike the sensor fields around it, this one is also written by a successful LAN
	 * setIntelligentMode.
	 */
	public int mIntelligentMode;
	/**
	 * Same rule as the sensor fields: seeded by the constructor and never refreshed by a LAN read.
	 */
	public int mAirQualityLevel;
	public int mFilterReplaceTime;
	public double mOutdoorTemperature;

	/**
	 * Returned by getAvaragePower and getTotalPower. Unlike the sensor fields, a LAN read
	 * overwrites them with the live value before returning it.
	 */
	public int mAvaragePower;
	public int mTotalPower;
	/**
	 * The constructor sets none of the fields from here on. They hold Java defaults (0, or null
	 * for strings) until a LAN getter or a successful LAN setter writes them.
	 */
	public int mWifiMode;
	/**
	 * Filled by getAcType. The other strings below are filled by their like-named getters.
	 */
	public String mVersion;
	public String mSocVersion;
	public String mSerialNumber;
	public String mAcCameraIP;
	public String mSoftwareVersion;

	/**
	 * From here to mConnectedLowConsumptionMode, a LAN getter overwrites the field, and a
	 * successful LAN setter stores the value it sent. A non-LAN getter returns the field as it
	 * stands.
	 */
	public int mLowSignalNoise;
	public int mEnergySaving;
	public int mLightSensation;
	public int mManualWork;
	public int mUNManed;
	public int mTimingPowerON;
	public int mTimingPowerOff;
	/**
	 * Uses the same native calls as mAsistentHot (fnACGetAsistentHot and fnACSetAsistentHot) but
	 * is cached separately, so the two fields can hold different values.
	 */
	public int mActualAssistentHot;
	public int mAlarmCameralState;
	/**
	 * Begin and end are set by independent calls. Neither setter compares the value with the other
	 * field.
	 */
	public int mAlarmTimeBegin;
	public int mAlarmTimeEnd;
	public int mVoiceRemindSwitchState;
	/**
	 * Filled by getPower from fnACGetPower. It is a double, while mAvaragePower and mTotalPower
	 * are ints.
	 */
	public double mGetPower;
	public int mConnectedLowConsumptionMode;
	/**
	 * Last status accepted by setResetWifiAP. No getter in this class returns it.
	 */
	public int mwifiAP;
	/**
	 * Last content accepted by setTransferVoice. It is stored only when the native send returns
	 * true.
	 */
	public String mVoiceContent;
	/**
	 * Last time accepted by setSystermTime. No getter in this class returns it.
	 */
	public int mSystermTime;

	// 滤网状态
	public int mFilterState;
	// 有人/无人状态
	public int mNobodyState;
	// 滤网模式
	public int mFilterMode;
	// 滤网清洗或者更换工作时间
	public int mFilterTime;

	// 定风模式
	public int mFixWindMode;

	// 儿童防风
	public int mChildPrect;

	// 舒适调节
	public int mComfortAdj;

	// 热得快
	public int mPopDynident;

	// VIP 模式
	public int mVipMode;

	// VIP模式风向角
	public int mVipModeAngle1;
	/**
	 * Like mVipModeAngle1, each angle is stored by its own setter and refreshed by its own LAN
	 * getter. The matching getter returns 0 instead of this field under non-LAN protocols.
	 */
	public int mVipModeAngle2;
	public int mVipModeAngle3;
	public int mVipModeAngle4;

	// 转接口模式
	public int mAdapterMode;

	// 儿童踢被子
	public int mChildKickQuilt;

	// 儿童锁定
	public int mChildLock;
	// 空调的红外遥控波形参数
	public String mIRlist;
	// 自动新风
	public int mAutoAirFresh;
	// 新风时间
	public float mAirFreshTime;
	// 新风最后时间
	public int mAirFreshLast;
	// 自动PM范围
	public int mAutoPMRange;
	// PM2.5 指数
	public int mPMLevel;
	
	/**
	 * 
	 * @param ctrlFlag
	 *            当前控制状态
	 * @param UserName
	 *            当前控制用户名
	 * @param UserID
	 *            当前用户ID
	 */
	public IppAirConditionner(int power, double temp, int fanspeedmode,
			int fandirectionhmode, int fandirectionvmode, int dryermode,
			int asistenthot, int workmode, int appid, long featureId,
			String mark, String svrTimeStamp, String devName,
			String devNickName, int devThirdType, int devType, String devHwVer,
			String devSwVer, String devSN, String defIcon,

			int FullAutomatic, int FreshAir, int Sleep, int AntiCondensation,
			int TimingPowerOnStatus, int PowerOnTime,
			int TimingShutDonwStatus, int ShutDonwTime,
			int WindAsPeopleMove, double RoomTemperature, double ElecCurrent,
			int AirQuality, int Illumination, int Humidity,
			int IntelligentMode, int AirQualityLevel, int FilterReplaceTime,
			double OutdoorTemperature, int avaragePower, int totalPower,

			int ctrlFlag, String UserName, int UserID, String ip) {
		// Identity, addressing and user data go to IppDevice first, as Java requires of a super
		// call. The order differs from this constructor's: ip, the last argument here, is passed
		// first.
		super(ip, UserName, UserID, ctrlFlag, appid, featureId, mark,
				svrTimeStamp, devName, devNickName, devThirdType, devType,
				devHwVer, devSwVer, devSN, defIcon);

		// Only local fields are seeded and nothing is sent to the device. Under non-LAN protocols,
		// the getters that fall back to the cache report these values as given.
		mTemprature = temp;
		mFanDirectionHMode = fandirectionhmode;
		mFanDirectionVMode = fandirectionvmode;
		mFanSpeedMode = fanspeedmode;
		mDryerMode = dryermode;
		mAsistentHot = asistenthot;
		mPowerMode = power;
		mWorkMode = workmode;

		// mFullAutomatic through mOutdoorTemperature come from the second parameter block, in the
		// same order as the fields are declared.
		mFullAutomatic = FullAutomatic;
		mFreshAir = FreshAir;
		mSleep = Sleep;
		mAntiCondensation = AntiCondensation;
		mTimingPowerOnStatus = TimingPowerOnStatus;
		mPowerOnTime = PowerOnTime;
		mTimingShutDonwStatus = TimingShutDonwStatus;
		mShutDonwTime = ShutDonwTime;
		mWindAsPeopleMove = WindAsPeopleMove;
		mRoomTemperature = RoomTemperature;
		mElecCurrent = ElecCurrent;
		mAirQuality = AirQuality;
		mIllumination = Illumination;
		mHumidity = Humidity;
		mIntelligentMode = IntelligentMode;
		mAirQualityLevel = AirQualityLevel;
		mFilterReplaceTime = FilterReplaceTime;
		mOutdoorTemperature = OutdoorTemperature;

		// The power totals are the last fields seeded. Every field declared after mTotalPower
		// keeps its default.
		mAvaragePower = avaragePower;
		mTotalPower = totalPower;

	}

	/**
	 * Under IPP_LAN, sends the setpoint and caches it only on success. IPP_WAN and any other value
	 * leave ret false and touch nothing.
	 */
	@Override
	public boolean setTemprature(double temp) {
		boolean ret = false;
		// Only IPP_LAN reaches the device. The IPP_WAN branch and the final else both fall through
		// to return the initial false.
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetTemprature(mDeviceID, temp) == true) {
				// The cache is written only after the native call succeeds. For example, with
				// mTemprature at 26, a failed fnACSetTemprature(id, 24) leaves 26 and returns
				// false.
				mTemprature = temp;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Same send-then-cache pattern as setTemprature. getFunSpeedMode and getFanSpeedMode both fall
	 * back to the value stored here.
	 */
	@Override
	public boolean setFanSpeedMode(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetFanSpeedMode(mDeviceID, mode) == true) {
				mFanSpeedMode = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Horizontal airflow mode, with the same pattern. It is independent of the vertical mode set
	 * below.
	 */
	@Override
	public boolean setFanDirectionHMode(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetFanDirectionHMode(mDeviceID, mode) == true) {
				mFanDirectionHMode = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Vertical airflow mode. The cache changes only when fnACSetFanDirectionVMode returns true.
	 */
	@Override
	public boolean setFanDirectionVMode(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetFanDirectionVMode(mDeviceID, mode) == true) {
				mFanDirectionVMode = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Sends through fnACSetAsistentHot, the same native call setActualAssistentHot uses, but
	 * updates only mAsistentHot.
	 */
	@Override
	public boolean setAsistentHot(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetAsistentHot(mDeviceID, mode) == true) {
				mAsistentHot = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Under IPP_LAN, returns the live native reading without storing it, so mTemprature can differ
	 * from what this just returned. Under every other protocol type, it returns the cache.
	 */
	@Override
	public double getTemprature() {
		double ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetTemprature(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mTemprature;
		}
		return ret;
	}

	/**
	 * Computes exactly what getFanSpeedMode computes, through the same branch and native call.
	 * Both are overrides, so callers may use either name.
	 */
	@Override
	public int getFunSpeedMode() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetFanSpeedMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mFanSpeedMode;
		}
		return ret;
	}

	/**
	 * Live read on LAN, cached mFanDirectionHMode otherwise. A LAN read does not refresh the
	 * cache.
	 */
	@Override
	public int getFanDirectionHMode() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetFanDirectionHMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mFanDirectionHMode;
		}
		return ret;
	}

	/**
	 * Live read on LAN, cached mFanDirectionVMode otherwise. A LAN read does not refresh the
	 * cache.
	 */
	@Override
	public int getFanDirectionVMode() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetFanDirectionVMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mFanDirectionVMode;
		}
		return ret;
	}

	/**
	 * Reads fnACGetAsistentHot, the same call getActualAssistentHot makes. This method stores
	 * nothing, while getActualAssistentHot writes the result into mActualAssistentHot.
	 */
	@Override
	public int getAsistentHot() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetAsistentHot(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mAsistentHot;
		}
		return ret;
	}

	/**
	 * Sends through IppCoreJni.setPowerMode rather than an fnAC-prefixed call, while getPowerMode
	 * reads through fnACGetPowerMode. The cache rule is otherwise the same as the other setters.
	 */
	@Override
	public boolean setPowerMode(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.setPowerMode(mDeviceID, mode) == true) {
				mPowerMode = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Live value on LAN. Otherwise returns mPowerMode, which only the constructor or a successful
	 * LAN setPowerMode has written.
	 */
	@Override
	public int getPowerMode() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetPowerMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mPowerMode;
		}
		return ret;
	}

	/**
	 * Returns true only when OR-ing funid into mFunctionID gives exactly result, with no protocol
	 * check. For example, mFunctionID 0b0101 and funid 0b0010 give 0b0111, so result 0b0111
	 * returns true and result 0b0010 returns false.
	 */
	@Override
	public boolean isFunctionEnable(long funid, long result) {
		return ((mFunctionID | funid) == result);
	}

	/**
	 * Work mode follows the send-then-cache rule. A rejected mode leaves mWorkMode as it was.
	 */
	@Override
	public boolean setWorkMode(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetWorkMode(mDeviceID, mode) == true) {
				mWorkMode = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Live value on LAN, cached mWorkMode otherwise. The result is not stored.
	 */
	@Override
	public int getWorkMode() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetWorkMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mWorkMode;
		}
		return ret;
	}

	/**
	 * Lists only the eight basic fields, after the IppDevice text and a newline. The pairs sit on
	 * one line separated by spaces, so fields added later must be appended here to appear.
	 */
	@Override
	public String toString() {
		// String.valueOf turns a null from super.toString into the text "null" instead of
		// throwing.
		StringBuffer buff = new StringBuffer(String.valueOf(super.toString())).append('\n');
		buff.append(" mWorkMode = ").append(mWorkMode);
		buff.append(" mPowerMode = ").append(mPowerMode);
		buff.append(" mTemprature = ").append(mTemprature);
		buff.append(" mFanSpeedMode = ").append(mFanSpeedMode);
		buff.append(" mFanDirectionHMode = ").append(mFanDirectionHMode);
		buff.append(" mFanDirectionVMode = ").append(mFanDirectionVMode);
		buff.append(" mDryerMode = ").append(mDryerMode);
		buff.append(" mAsistentHot = ").append(mAsistentHot);

		return buff.toString();
	}

	/**
	 * 
	 * 设置全自动模式
	 */
	@Override
	public boolean setFullAutomatic(int mode) {
		// Same send-then-cache pattern. getFullAutomatic reads this cache back only under non-LAN
		// protocols.
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetFullAutomatic(mDeviceID, mode) == true) {
				mFullAutomatic = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Fresh-air switch. It is stored only when fnACSetFreshAir succeeds under IPP_LAN.
	 */
	@Override
	public boolean setFreshAir(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetFreshAir(mDeviceID, mode) == true) {
				mFreshAir = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Sleep switch. It is stored only when fnACSetSleep succeeds under IPP_LAN.
	 */
	@Override
	public boolean setSleep(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetSleep(mDeviceID, mode) == true) {
				mSleep = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Anti-condensation switch, with the same success-only caching.
	 */
	@Override
	public boolean setAntiCondensation(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetAntiCondensation(mDeviceID, mode) == true) {
				mAntiCondensation = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Sets only the power-on timer flag. The time itself is sent by setPowerOnTime as a separate
	 * call.
	 */
	@Override
	public boolean setTimingPowerOnStatus(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetTimingPowerOnStatus(mDeviceID, mode) == true) {
				mTimingPowerOnStatus = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Sets only the shutdown timer flag. The time is sent separately by setShutDonwTime.
	 */
	@Override
	public boolean setTimingShutDonwStatus(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetTimingShutDonwStatus(mDeviceID, mode) == true) {
				mTimingShutDonwStatus = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	@Override
	public boolean setPowerOnTime(int time) {
		// Prints a fixed marker to standard output, without a newline, on every call before the
		// protocol check.
		System.out.print("sssssssssssss");
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetPowerOnTime(mDeviceID, time) == true) {
				mPowerOnTime = time;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Stores the shutdown time only when fnACSetShutDonwTime returns true under IPP_LAN.
	 */
	@Override
	public boolean setShutDonwTime(int time) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetShutDonwTime(mDeviceID, time) == true) {
				mShutDonwTime = time;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	@Override
	public boolean setWindAsPeopleMove(int mode) {
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Tests the native boolean directly rather than comparing it with true. The effect is
			// the same as in the other setters.
			if (IppCoreJni.fnACSetWindAsPeopleMove(mDeviceID, mode)) {
				mWindAsPeopleMove = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * 
	 * 智能模式设置
	 */
	@Override
	public boolean setIntelligentMode(int mode) {
		// Writes mIntelligentMode only when the native call succeeds. Any non-LAN protocol returns
		// false.
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetIntelligentMode(mDeviceID, mode) == true) {
				mIntelligentMode = mode;
				ret = true;
			}
		} else if (mProtocolType == IppConstractData.IPP_WAN) {
			// WAN include WEB -- BUSS
		} else {
			// LAN and WAN mode IO options
		}
		return ret;
	}

	/**
	 * Live value on LAN. Otherwise returns mFullAutomatic, which a LAN read never refreshes.
	 */
	@Override
	public int getFullAutomatic() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetFullAutomatic(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mFullAutomatic;
		}
		return ret;
	}

	/**
	 * Same rule as getFullAutomatic, for the fresh-air switch.
	 */
	@Override
	public int getFreshAir() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetFreshAir(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mFreshAir;
		}
		return ret;
	}

	@Override
	public int getSleep() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetSleep(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mSleep;
		}
		return ret;
	}

	@Override
	public int getAntiCondensation() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetAntiCondensation(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mAntiCondensation;
		}
		return ret;
	}

	/**
	 * Returns the timer flag only. getPowerOnTime returns the time.
	 */
	@Override
	public int getTimingPowerOnStatus() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetTimingPowerOnStatus(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mTimingPowerOnStatus;
		}
		return ret;
	}

	@Override
	public int getTimingShutDonwStatus() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetTimingShutDonwStatus(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mTimingShutDonwStatus;
		}
		return ret;
	}

	/**
	 * Live time on LAN, cached mPowerOnTime otherwise.
	 */
	@Override
	public int getPowerOnTime() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetPowerOnTime(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mPowerOnTime;
		}
		return ret;
	}

	@Override
	public int getShutDonwTime() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetShutDonwTime(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mShutDonwTime;
		}
		return ret;
	}

	@Override
	public int getWindAsPeopleMove() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetWindAsPeopleMove(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mWindAsPeopleMove;
		}
		return ret;
	}

	/**
	 * The sensor getters from here to getOutdoorTemperature never write their fields. Under
	 * IPP_LAN, each call queries the device again.
	 */
	@Override
	public double getRoomTemperature() {
		double ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetRoomTemperature(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mRoomTemperature;
		}
		return ret;
	}

	@Override
	public double getElecCurrent() {
		double ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// The native value is returned as a double without rounding.
			ret = IppCoreJni.fnACGetElecCurrent(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mElecCurrent;
		}
		return ret;
	}

	@Override
	public int getAirQuality() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetAirQuality(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mAirQuality;
		}
		return ret;
	}

	@Override
	public int getIllumination() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetIllumination(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mIllumination;
		}
		return ret;
	}

	@Override
	public int getHumidity() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetHumidity(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mHumidity;
		}
		return ret;
	}

	/**
	 * 
	 * 获取智能模式
	 */
	@Override
	public int getIntelligentMode() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Live value on LAN, otherwise whatever setIntelligentMode or the constructor last
			// stored.
			ret = IppCoreJni.fnACGetIntelligentMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mIntelligentMode;
		}
		return ret;
	}

	@Override
	public int getAirQualityLevel() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetAirQualityLevel(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mAirQualityLevel;
		}
		return ret;
	}

	@Override
	public int getFilterReplaceTime() {
		int ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetFilterReplaceTime(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			ret = mFilterReplaceTime;
		}
		return ret;
	}

	@Override
	public double getOutdoorTemperature() {
		double ret = 0;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			ret = IppCoreJni.fnACGetOutdoorTemperature(mDeviceID);
			// Each LAN reading is also printed to standard output before it is returned.
			System.out.println("  IPPLAN getOutdoorTemperature" + ret);
		} else {
			// WAN include WEB -- BUSS
			ret = mOutdoorTemperature;
		}
		return ret;
	}

	@Override
	public int getFanSpeedMode() {
		// Has no default initializer, but both branches assign it, so the returned value is always
		// defined.
		int fanSpeedMode;

		if (mProtocolType == IppConstractData.IPP_LAN) {
			fanSpeedMode = IppCoreJni.fnACGetFanSpeedMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			fanSpeedMode = mFanSpeedMode;
		}

		return fanSpeedMode;
	}

	@Override
	public boolean setResetFilterReplaceTime(int mode) {
		// 强制重置滤芯时间
		return IppCoreJni.fnACSetResetFilterReplaceTime(mDeviceID, mode);
	}

	@Override
	public boolean setWIFISSID(String ssid) {
		// 设置Wifi的名字
		return IppCoreJni.fnACSetWIFISSID(mDeviceID, ssid);
	}

	@Override
	public boolean setWIFIPWD(String pwd) {
		// 设置Wifi的密码
		return IppCoreJni.fnACSetWIFIPWD(mDeviceID, pwd);
	}

	@Override
	public boolean setActivatonCode(String code) {
		// 激活码
		return IppCoreJni.fnACSetActivatonCode(mDeviceID, code);
	}

	/**
	 * From here to getPower, a LAN read stores the live value into its field before returning it.
	 * A non-LAN call returns the last value stored, which is the constructor value or a Java
	 * default.
	 */
	@Override
	public int getTotalPower() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mTotalPower = IppCoreJni.fnACGetTotalPower(mDeviceID);
			return mTotalPower;
		} else {
			return mTotalPower;
		}
	}

	@Override
	public int getAvaragePower() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mAvaragePower = IppCoreJni.fnACGetAvaragePower(mDeviceID);
			return mAvaragePower;
		} else {
			return mAvaragePower;
		}
	}

	@Override
	public int getAcWifiMode() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mWifiMode = IppCoreJni.fnACGetWIFIMode(mDeviceID);
			return mWifiMode;
		} else {
			// WAN include WEB -- BUSS
			return mWifiMode;
		}
	}

	/**
	 * Stores the result in mVersion and returns it. On non-LAN, it returns mVersion, which stays
	 * null until a LAN call has filled it.
	 */
	@Override
	public String getAcType() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mVersion = IppCoreJni.fnACGetType(mDeviceID);
			return mVersion;
		} else {
			// WAN include WEB -- BUSS
			return mVersion;
		}
	}

	@Override
	public String getAcSocVersion() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mSocVersion = IppCoreJni.fnACGetSocVersion(mDeviceID);
			return mSocVersion;
		} else {
			// WAN include WEB -- BUSS
			return mSocVersion;
		}
	}

	@Override
	public String getAcSerialNumber() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mSerialNumber = IppCoreJni.fnACGetSerialNumber(mDeviceID);
			return mSerialNumber;
		} else {
			// WAN include WEB -- BUSS
			return mSerialNumber;
		}
	}

	@Override
	public String getAcCameraIP() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mAcCameraIP = IppCoreJni.fnACGetCameraIP(mDeviceID);
			return mAcCameraIP;
		} else {
			// WAN include WEB -- BUSS
			return mAcCameraIP;
		}
	}

	/**
	 * Strings fetched on LAN are cached as returned. Whether that can be null depends on the
	 * native side.
	 */
	@Override
	public String getSoftwareVersion() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mSoftwareVersion = IppCoreJni.fnACGetSoftwareVersion(mDeviceID);
			return mSoftwareVersion;
		} else {
			// WAN include WEB -- BUSS
			return mSoftwareVersion;
		}
	}

	@Override
	public int getAcLowSignalNoise() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mLowSignalNoise = IppCoreJni.fnACGetLowSignalNoise(mDeviceID);
			return mLowSignalNoise;
		} else {
			// WAN include WEB -- BUSS
			return mLowSignalNoise;
		}
	}

	@Override
	public int getAcEnergySaving() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mEnergySaving = IppCoreJni.fnACGetEnergySaving(mDeviceID);
			return mEnergySaving;
		} else {
			// WAN include WEB -- BUSS
			return mEnergySaving;
		}
	}

	@Override
	public int getAcLightSensation() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mLightSensation = IppCoreJni.fnACGetLightSensation(mDeviceID);
			return mLightSensation;
		} else {
			// WAN include WEB -- BUSS
			return mLightSensation;
		}
	}

	@Override
	public int getManualWork() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mManualWork = IppCoreJni.fnACGetManualWork(mDeviceID);
			return mManualWork;
		} else {
			// WAN include WEB -- BUSS
			return mManualWork;
		}
	}

	@Override
	public int getUNManed() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mUNManed = IppCoreJni.fnACGetUNManed(mDeviceID);
			return mUNManed;
		} else {
			// WAN include WEB -- BUSS
			return mUNManed;
		}
	}

	@Override
	public int getTimingPowerOn() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mTimingPowerON = IppCoreJni.fnACGetTimingPowerOn(mDeviceID);
			return mTimingPowerON;
		} else {
			// WAN include WEB -- BUSS
			return mTimingPowerON;
		}
	}

	@Override
	public int getTimingPowerOff() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mTimingPowerOff = IppCoreJni.fnACGetTimingPowerOff(mDeviceID);
			return mTimingPowerOff;
		} else {
			// WAN include WEB -- BUSS
			return mTimingPowerOff;
		}
	}

	/**
	 * Reads through fnACGetAsistentHot, as getAsistentHot does, but caches into
	 * mActualAssistentHot and leaves mAsistentHot untouched.
	 */
	@Override
	public int getActualAssistentHot() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mActualAssistentHot = IppCoreJni.fnACGetAsistentHot(mDeviceID);
			return mActualAssistentHot;
		} else {
			// WAN include WEB -- BUSS
			return mActualAssistentHot;
		}
	}

	@Override
	public int getAlarmCameralSwitchState() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mAlarmCameralState = IppCoreJni
					.fnACGetAlarmCameralSwitchState(mDeviceID);
			return mAlarmCameralState;
		} else {
			// WAN include WEB -- BUSS
			return mAlarmCameralState;
		}
	}

	@Override
	public int getAlarmTimeBegin() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mAlarmTimeBegin = IppCoreJni.fnACGetAlarmTimeBegin(mDeviceID);
			return mAlarmTimeBegin;
		} else {
			// WAN include WEB -- BUSS
			return mAlarmTimeBegin;
		}
	}

	@Override
	public int getAlarmTimeEnd() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mAlarmTimeEnd = IppCoreJni.fnACGetAlarmTimeEnd(mDeviceID);
			return mAlarmTimeEnd;
		} else {
			// WAN include WEB -- BUSS
			return mAlarmTimeEnd;
		}
	}

	@Override
	public int getVoiceRemindSwitchState() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mVoiceRemindSwitchState = IppCoreJni
					.fnACGetVoiceRemindSwitchState(mDeviceID);
			return mVoiceRemindSwitchState;
		} else {
			// WAN include WEB -- BUSS
			return mVoiceRemindSwitchState;
		}
	}

	@Override
	public int getConnectedLowConsumptionMode() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mConnectedLowConsumptionMode = IppCoreJni
					.fnACGetConnectedLowConsumptionMode(mDeviceID);
			return mConnectedLowConsumptionMode;
		} else {
			// WAN include WEB -- BUSS
			return mConnectedLowConsumptionMode;
		}
	}

	/**
	 * Caches the double from fnACGetPower in mGetPower. Non-LAN callers get that last cached
	 * value.
	 */
	@Override
	public double getPower() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mGetPower = IppCoreJni.fnACGetPower(mDeviceID);
			return mGetPower;
		} else {
			// WAN include WEB -- BUSS
			return mGetPower;
		}
	}

	/**
	 * Logs under tag "test" on every call, and again on success. Only IPP_LAN sends; every other
	 * protocol returns false without touching mLowSignalNoise.
	 */
	@Override
	public boolean setLowSignalNoise(int onoff) {
		Log.d("test", "hhh");
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetLowSignalNoise(mDeviceID, onoff) == true) {
				Log.d("test", "onoff");
				mLowSignalNoise = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public boolean setEnergySaving(int onoff) {
		// From here through setConnectedLowConsumptionMode, each setter returns the native result
		// on LAN, caching on true, and returns false on any other protocol.
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetEnergySaving(mDeviceID, onoff) == true) {
				mEnergySaving = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public boolean setLightSensation(int onoff) {
		// The protocol check guards only this log line. The native call and the cache update below
		// run for every protocol type.
		if (mProtocolType == IppConstractData.IPP_LAN) {
			Log.e("setLightSensation IppAirConDitioner", "before ");
		}
		
		// Runs regardless of mProtocolType. A true result stores onoff in mLightSensation.
		if (IppCoreJni.fnACSetLightSensation(mDeviceID, onoff) == true) {
			Log.e("setLightSensation IppAirConDitioner", "after");
			mLightSensation = onoff;
			return true;
		} else {
			return false;
		}

	}

	@Override
	public boolean setManualWork(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetManualWork(mDeviceID, onoff) == true) {
				mManualWork = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public boolean setUNManed(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetUNManed(mDeviceID, onoff) == true) {
				mUNManed = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	/**
	 * Writes mTimingPowerON through fnACSetTimingPowerOn. This is a different native call and
	 * field from setTimingPowerOnStatus and setPowerOnTime.
	 */
	@Override
	public boolean setTimingPowerOn(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetTimingPowerOn(mDeviceID, onoff) == true) {
				mTimingPowerON = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public boolean setTimingPowerOff(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetTimingPowerOff(mDeviceID, onoff) == true) {
				mTimingPowerOff = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public boolean setActualAssistentHot(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Sends through fnACSetAsistentHot, the same call as setAsistentHot, but caches into
			// mActualAssistentHot. Afterward, a non-LAN getAsistentHot still returns the old
			// mAsistentHot.
			if (IppCoreJni.fnACSetAsistentHot(mDeviceID, onoff) == true) {
				mActualAssistentHot = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public boolean setAlarmCameralSwitchState(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetAlarmCameralSwitchState(mDeviceID, onoff) == true) {
				mAlarmCameralState = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	/**
	 * Stores the start time only on native success. It does not compare the value with
	 * mAlarmTimeEnd.
	 */
	@Override
	public boolean setAlarmTimeBegin(int time) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetAlarmTimeBegin(mDeviceID, time) == true) {
				mAlarmTimeBegin = time;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public boolean setAlarmTimeEnd(int time) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetAlarmTimeEnd(mDeviceID, time) == true) {
				mAlarmTimeEnd = time;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public boolean setVoiceRemindSwitchState(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetVoiceRemindSwitchState(mDeviceID, onoff) == true) {
				mVoiceRemindSwitchState = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public boolean setConnectedLowConsumptionMode(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetConnectedLowConsumptionMode(mDeviceID, onoff) == true) {
				mConnectedLowConsumptionMode = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	/**
	 * On success, stores status in mwifiAP, which no getter here returns.
	 */
	@Override
	public boolean setResetWifiAP(int status) {
		// 还原ＡＰ
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetResetWifiAP(mDeviceID, status) == true) {
				mwifiAP = status;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}

	}

	@Override
	public boolean setTransferVoice(String content) {
		// 空调语音传输控制
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// The content string is passed as given. It is cached in mVoiceContent only when the
			// native call returns true.
			if (IppCoreJni.fnACSetTransferVoice(mDeviceID, content) == true) {
				mVoiceContent = content;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public boolean setSystermTime(int time) {
		// 系统时间
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Sends a time value and, on success, keeps it in mSystermTime.
			if (IppCoreJni.fnACSetSystermTime(mDeviceID, time) == true) {
				mSystermTime = time;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	/**
	 * From here to the end, a LAN getter stores and returns the live value, but a non-LAN call
	 * returns a fixed 0 or null and ignores the cache. For example, after a LAN setFilterMode(2),
	 * getFilterMode under another protocol returns 0, not 2.
	 */
	@Override
	public int getFilterState() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mFilterState = IppCoreJni.fnACGetFilterState(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mFilterState;
	}

	@Override
	public int getNobodyState() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mNobodyState = IppCoreJni.fnACGetNobodyState(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mNobodyState;
	}

	@Override
	public int getFilterMode() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mFilterMode = IppCoreJni.fnACGetFilterMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mFilterMode;
	}

	@Override
	public boolean setFilterMode(int value) {
		// Uses the ret-variable style of the earlier setters. Here only IPP_LAN and a single else
		// are distinguished.
		boolean ret = false;
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetFilterMode(mDeviceID, value) == true) {
				mFilterMode = value;
				ret = true;
			}
		} else {
			// WAN include WEB -- BUSS
		}
		return ret;
	}

	@Override
	public boolean setFilterTime(int value) {
		boolean ret = false;
		// Caches the sent time in mFilterTime only when fnACSetFilterTime returns true.
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetFilterTime(mDeviceID, value) == true) {
				mFilterTime = value;
				ret = true;
			}
		} else {
			// WAN include WEB -- BUSS
		}
		return ret;
	}

	@Override
	public int getFilterTime() {
		// Refreshes mFilterTime from the device on LAN. Otherwise it returns 0 even if a time was
		// stored earlier.
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mFilterTime = IppCoreJni.fnACGetFilterTime(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mFilterTime;
	}

	@Override
	public boolean setFixWindMode(int onoff) {
		// Fixed-wind switch, with the usual LAN-only send and success-only cache.
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetFixWindMode(mDeviceID, onoff) == true) {
				mFixWindMode = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getFixWindMode() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// A LAN read overwrites mFixWindMode, including any value a failed setter left
			// untouched.
			mFixWindMode = IppCoreJni.fnACGetFixWindMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mFixWindMode;
	}

	@Override
	public boolean setChildPrect(int onoff) {
		// Child-protect switch. It returns false on non-LAN without sending.
		if (mProtocolType == IppConstractData.IPP_LAN) {
			if (IppCoreJni.fnACSetChildPrect(mDeviceID, onoff) == true) {
				mChildPrect = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getChildPrect() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mChildPrect = IppCoreJni.fnACGetChildPrect(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mChildPrect;
	}

	@Override
	public boolean setComfortAdj(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Comfort adjustment switch. The cache follows a successful send only.
			if (IppCoreJni.fnACSetComfortAdj(mDeviceID, onoff) == true) {
				mComfortAdj = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getComfortAdj() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mComfortAdj = IppCoreJni.fnACGetComfortAdj(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mComfortAdj;
	}

	@Override
	public boolean setPopDynident(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Stores onoff in mPopDynident only when the native call accepts it.
			if (IppCoreJni.fnACSetPopDynident(mDeviceID, onoff) == true) {
				mPopDynident = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getPopDynident() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mPopDynident = IppCoreJni.fnACGetPopDynident(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mPopDynident;
	}

	@Override
	public boolean setVipMode(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// VIP mode switch. The four angle setters below are separate calls with their own
			// fields.
			if (IppCoreJni.fnACSetVipMode(mDeviceID, onoff) == true) {
				mVipMode = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getVipMode() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mVipMode = IppCoreJni.fnACGetVipMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mVipMode;
	}

	@Override
	public boolean setVipModeAngle1(int peoplecategory) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// The peoplecategory argument is sent as angle 1 and cached as mVipModeAngle1 on
			// success.
			if (IppCoreJni.fnACSetVipModeAngle1(mDeviceID, peoplecategory) == true) {
				mVipModeAngle1 = peoplecategory;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getVipModeAngle1() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mVipModeAngle1 = IppCoreJni.fnACGetVipModeAngle1(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mVipModeAngle1;
	}

	@Override
	public boolean setVipModeAngle2(int peoplecategory) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Same as angle 1, for the second angle field and native call.
			if (IppCoreJni.fnACSetVipModeAngle2(mDeviceID, peoplecategory) == true) {
				mVipModeAngle2 = peoplecategory;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getVipModeAngle2() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mVipModeAngle2 = IppCoreJni.fnACGetVipModeAngle2(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mVipModeAngle2;
	}

	@Override
	public boolean setVipModeAngle3(int peoplecategory) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Same as angle 1, for the third angle field and native call.
			if (IppCoreJni.fnACSetVipModeAngle3(mDeviceID, peoplecategory) == true) {
				mVipModeAngle3 = peoplecategory;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getVipModeAngle3() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mVipModeAngle3 = IppCoreJni.fnACGetVipModeAngle3(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mVipModeAngle3;
	}

	@Override
	public boolean setVipModeAngle4(int peoplecategory) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Same as angle 1, for the fourth angle field and native call.
			if (IppCoreJni.fnACSetVipModeAngle4(mDeviceID, peoplecategory) == true) {
				mVipModeAngle4 = peoplecategory;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getVipModeAngle4() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mVipModeAngle4 = IppCoreJni.fnACGetVipModeAngle4(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mVipModeAngle4;
	}

	@Override
	public boolean setAdapterMode(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Adapter mode switch, with LAN-only send and success-only cache.
			if (IppCoreJni.fnACSetAdapterMode(mDeviceID, onoff) == true) {
				mAdapterMode = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getAdapterMode() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mAdapterMode = IppCoreJni.fnACGetAdapterMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mAdapterMode;
	}

	/**
	 * Getter only; no setter in this class writes mChildKickQuilt. It returns 0 on non-LAN.
	 */
	@Override
	public int getChildKickQuilt() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mChildKickQuilt = IppCoreJni.fnACGetChildKickQuilt(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mChildKickQuilt;
	}

	/**
	 * Getter only. mChildLock is written solely by this LAN read, and non-LAN returns 0.
	 */
	@Override
	public int getChildLockMode() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mChildLock = IppCoreJni.fnACGetChildLockMode(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mChildLock;
	}

	/**
	 * Non-LAN callers get null, not an empty string, so they must handle null.
	 */
	@Override
	public String getIRArrayParameters() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mIRlist = IppCoreJni.fnACGetIRArrayParameters(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return null;
		}
		return mIRlist;
	}

	@Override
	public boolean setAutoAirFresh(int onoff) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Enables or disables automatic fresh air. The cache changes only on a true native
			// result.
			if (IppCoreJni.fnACSetAutoAirFresh(mDeviceID, onoff) == true) {
				mAutoAirFresh = onoff;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getAutoAirFresh() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mAutoAirFresh = IppCoreJni.fnACGetAutoAirFresh(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mAutoAirFresh;
	}

	@Override
	public boolean setAirFreshTime(float value) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Takes a float and caches it in mAirFreshTime only on native success.
			if (IppCoreJni.fnACSetAirFreshTime(mDeviceID, value) == true) {
				mAirFreshTime = value;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public float getAirFreshTime() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// The float read on LAN replaces the cache. Non-LAN returns 0.0F.
			mAirFreshTime = IppCoreJni.fnACGetAirFreshTime(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0.0F;
		}
		return mAirFreshTime;
	}

	@Override
	public int getAirFreshLastTime() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Read-only value with no setter. It is refreshed on LAN and is 0 otherwise.
			mAirFreshLast = IppCoreJni.fnACGetAirFreshLastTime(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mAirFreshLast;
	}

	@Override
	public boolean setAutoPMRange(int value) {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Stores the PM range only when fnACSetAutoPMRange returns true.
			if (IppCoreJni.fnACSetAutoPMRange(mDeviceID, value) == true) {
				mAutoPMRange = value;
				return true;
			} else {
				return false;
			}
		} else {
			// WAN include WEB -- BUSS
			return false;
		}
	}

	@Override
	public int getAutoPMRange() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			mAutoPMRange = IppCoreJni.fnACGetAutoPMRange(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mAutoPMRange;
	}

	@Override
	public int getPMLevel() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// PM level is read-only here. It is refreshed on LAN and is 0 otherwise.
			mPMLevel = IppCoreJni.fnACGetPMLevel(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return 0;
		}
		return mPMLevel;
	}

	@Override
	public String getFunctionStatus() {
		if (mProtocolType == IppConstractData.IPP_LAN) {
			// Stores the status text in mIRlist, the same field getIRArrayParameters writes, so
			// mIRlist holds whichever of the two was read last. Non-LAN returns null.
			mIRlist = IppCoreJni.fnACGetFunctionStatus(mDeviceID);
		} else {
			// WAN include WEB -- BUSS
			return null;
		}
		return mIRlist;
	}


}

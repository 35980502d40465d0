/*
 * Keeps the app's shared session state in static fields (mode, user, web service client and the
 * current single-AC controller) and passes remote calls through to that web service. Each web
 * method calls one matching `mWebservice` method, logs the reply and returns it unchanged.
 * `constructSingleAc` picks the device at a list position and stores its controller in the static
 * `mControlSingleAc`, which other code then reads through `getSingleAc`. `mMode` selects where
 * that device comes from, so `setMode` must run before `constructSingleAc`.
 */
package com.syvovio.acsmart.air.entire;

import android.util.Log;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.webservice.json.sockets.ResponseStatus;
import com.syvovio.acsmart.air.control.webservice.webservice;
import com.syvovio.acsmart.air.page1.DevListAdapter;
import com.syvovio.acsmart.air.page1.IConstants;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.UtilTools;
import com.syvovio.ippmodel.IppDevice;

import java.util.List;

public class ACDataEngine implements IConstants {

    /**
     * The two 13xx values differ from each other, but the numbered constants after each restart at
     * 1, so a small value such as 3 appears under both names.
     */
    public static final int Msg_Err_Indoor = 1332;
    public static final int Msg_Err_Indoor_1 = 1;
    public static final int Msg_Err_Indoor_2 = 2;
    public static final int Msg_Err_Indoor_3 = 3;
    public static final int Msg_Err_Indoor_4 = 4;
    public static final int Msg_Err_Indoor_5 = 5;
    public static final int Msg_Err_Indoor_6 = 6;
    public static final int Msg_Err_Outside = 1333;
    public static final int Msg_Err_Outside_1 = 1;
    public static final int Msg_Err_Outside_2 = 2;
    public static final int Msg_Err_Outside_3 = 3;
    public static final int Msg_Err_Outside_4 = 4;
    public static final int Msg_Err_Outside_5 = 5;
    public static final int Msg_Err_Outside_6 = 6;
    public static final int Msg_Err_Outside_7 = 7;

    /**
     * This is static, so it is shared by every instance and returned by `getSingleAc`; each
     * successful `constructSingleAc` call replaces it.
     */
    public static ControlSingleAc mControlSingleAc;
    /**
     * Unlike the static fields, this belongs to one instance; it is filled by `setmIppDevices` and
     * searched only in modes 0 and 2.
     */
    private List<IppDevice> mIppDevices;

    /**
     * `mWebservice` is set only in the constructor, so an `ACDataEngine` must exist before this or
     * any other web method runs.
     */
    public String saveCabGPS(String sn, float gpslat, float gpslon) {
        String result = mWebservice.saveCabGPS(sn, gpslat, gpslon);
        UtilLog.i("gpslog", "上传柜机GPS位置信息：" + result);
        return result;
    }

    public String getCabGPS(String sn) {
        String result = mWebservice.getCabGPS(sn);
        UtilLog.i("gpslog", "获取柜机GPS位置信息：" + result);
        return result;
    }

    static final String TAG = "Application";
    /**
     * With the default value 1, `constructSingleAc` takes its device-list branch.
     */
    public static int mMode = 1;
    /**
     * Passed to `getACs4User`, `tokenSet` and `setUserMood`; it is never assigned in this class.
     */
    public static String mUserID;
    public static String mUserName;
    public static String mLocalACName;
    public static ACDataEngine mApp;
    public static webservice mWebservice;

    public static ResponseStatus mStatus = new ResponseStatus();

    /**
     * Each construction overwrites `mApp` and `mWebservice`, so static callers always see the
     * latest instance.
     */
    public ACDataEngine() {
        mApp = this;
        mWebservice = new webservice();
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Builds the static mControlSingleAc for the device at position; returns false when an
     * exception escapes or, in modes 0 and 2, when no device matches.
     */
    public boolean constructSingleAc(int position) {
        try {
            // modes 0 and 2 control IPP devices, all others use the device list
            if (mMode == 0 || mMode == 2) {
                // A position outside `DevListAdapter.data` throws here; the outer catch turns that
                // into false.
                String uuid = (String) DevListAdapter.data.get(position).get("sn");
                UtilLog.e("find devices" + uuid + "   " + position);
                mControlSingleAc = null;
                if (mIppDevices != null) {
                    for (IppDevice mIppDevice : mIppDevices) {
                        // The UUID is turned into text by concatenation, so it compares as a
                        // string. A null `uuid` throws and ends in false.
                        if (uuid.equals(mIppDevice.getUUID() + "")) {
                            mControlSingleAc = new ControlSingleAc(mMode, position, mIppDevice);

                            try {
                                // This has its own try, so a missing or non-string device type
                                // keeps the match and leaves `isWallAc` unchanged.
                                mControlSingleAc.devicetype = (String) DevListAdapter.data.get(position).get("devicetype");
                                // `isWallAc` is true only when the device type is the text "25",
                                // ignoring case. For example, "25" gives true and "26" gives
                                // false.
                                mControlSingleAc.isWallAc = (String.valueOf(2) + String.valueOf(5)).equalsIgnoreCase(mControlSingleAc.devicetype);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The first device with a matching UUID wins, and any later duplicates
                            // are ignored.
                            break;
                        }
                    }
                }

                // mControlSingleAc is reset before the lookup, so a failed lookup leaves it null
                // and false is returned.
                if (mControlSingleAc == null) {
                    UtilLog.e("没有取到对应的空调");
                    return false;
                }

            } else {
                // An out-of-range position throws before the assignment, so false is returned and
                // the previous `mControlSingleAc` is kept.
                mControlSingleAc = new ControlSingleAc(mMode, position,
                        AirApplication.getInstance().getDevList().get(position));
                try {
                    // The type comes from the model through `UtilTools.getDeviceType` and is
                    // stored as text so it can be compared with the IPP branch's string.
                    mControlSingleAc.devicetype = new StringBuilder(String.valueOf(UtilTools.getDeviceType(mControlSingleAc.controlAcWeb.acmodel))).toString();
                    mControlSingleAc.isWallAc = (String.valueOf(2) + String.valueOf(5)).equalsIgnoreCase(mControlSingleAc.devicetype);

                    UtilLog.d("acSocVersion = contorl " + mControlSingleAc.devicetype);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached even when the device-type lookup failed, because that failure is caught
            // inside.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static ControlSingleAc getSingleAc() {
        return mControlSingleAc;
    }

    /**
     * Logs the current mode and returns the same controller as `getSingleAc()`.
     */
    public static ControlSingleAc getSingleAc(boolean isFake) {
        Log.i(TAG, "getSingleAc mode:" + mMode);
        return mControlSingleAc;
    }

    public String getWebDeviceList() {
        String result = mWebservice.getACs4User(mUserID);

        UtilLog.i("weblog", "返回空调列表数据：" + result);

        return result;
    }

    public String tokenSet() {
        String result = mWebservice.tokenSet(mUserID);
        UtilLog.i("weblog", "清空token:" + result);

        return result;
    }

    public String setUserMood() {
        String result = mWebservice.setUserMood(mUserID);
        UtilLog.i("weblog", "设置用户心情：" + result);

        return result;
    }

    public String getBindPhone(String mUserName) {
        String result = mWebservice.getBindPhone(mUserName);

        UtilLog.i("weblog", "获取绑定手机号：" + result);

        return result;
    }

    public String bindPhone(String mUserName, String PhoneNum) {
        String result = mWebservice.bindPhone(mUserName, PhoneNum);
        UtilLog.i("weblog", "用户绑定手机号码：" + result);

        return result;
    }

    public String removeBindPhone(String mUserName) {
        String result = mWebservice.removeBindPhone(mUserName);
        UtilLog.i("weblog", "用户解绑手机号码:" + result);

        return result;
    }

    public String getWebDeviceBaseInfo(String sn, String acmodel) {
        String result = mWebservice.getACBaseInfo(sn, acmodel);

        UtilLog.i("weblog", "返回空调基本数据：" + result);

        return result;
    }

    public List<IppDevice> getmIppDevices() {
        return mIppDevices;
    }

    public void setmIppDevices(List<IppDevice> ippDevices) {
        if (mIppDevices != null) { // 先清空
            mIppDevices.clear();
        }
        mIppDevices = ippDevices;
    }

}

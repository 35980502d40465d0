/*
 * Takes one JSON message from the server with its type string, and turns it into updates of shared
 * state and messages to the UI. The state it changes is the application's device list,
 * ACDataEngine.mStatus, BaseActivity.refreshCodeList, BaseActivity.remoteQueue and the "version"
 * preferences. The constructor stores the payload, its type, the calling screen's context and
 * handler, and a type-class number. constuct() then picks one branch by the first substring of the
 * type that matches, in a fixed else-if order. The type class decides which handler messages are
 * actually sent. For status reports on the current device, getUpdateCode compares the old and new
 * status field by field and queues the codes that changed.
 */
package com.syvovio.acsmart.air.control.webservice.json.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.sockets.ResponseStatus;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.BaseActivity;
import com.syvovio.acsmart.air.page1.DevList;
import com.syvovio.acsmart.air.page1.HomePage;
import com.syvovio.acsmart.air.page1.IConstants;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.RecordHabitUtil;
import com.syvovio.acsmart.air.util.UtilLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each instance wraps a single payload and is meant to be consumed by one call to constuct().
 */
public class ConstuctDataFromServer implements IConstants {
    private String mJsonString;
    private String mType;
    /**
     * Compared against 11, 12, 14, 15, 16 and 19 in the branches below to decide whether a handler
     * message is sent for the calling screen.
     */
    private int mTypeClass;
    private Context mContext;
    private Handler mHandler;
    /**
     * Created once per instance with what = 85. The same object is reused by
     * updateDevPowerFromOnlineLow, by the getGroupSwitch branch and by the other-device paths of
     * reportstatus.
     */
    private Message updateMessage;

    public ConstuctDataFromServer(String json, String type, Context context, Handler handler, int typeclass) {
        mJsonString = json;
        mContext = context;
        mType = type;
        mTypeClass = typeclass;
        mHandler = handler;
        // Message.obtain takes the object from Android's shared message pool rather than
        // allocating a new one.
        updateMessage = Message.obtain();
        updateMessage.what = 85;
    }

    /**
     * Parses the getGroupSwitch reply and writes it to the record file. It stores firmware version
     * and device type under keys built from the sender's serial number. It then updates every
     * device-list entry whose acsn equals "from", ignoring case. It sends no message itself; the
     * getGroupSwitch branch sends updateMessage after it returns.
     */
    private void updateDevPower() {
        Utils utils = new Utils();
        ResponseStatus mStatus = utils.getResponseStatusJson(mJsonString.trim());
        String strContent = "设备查询getGroupSwitch结果:" + mJsonString.trim();
        RecordHabitUtil.writeRecordFile(strContent);
        UtilLog.d("talvevan", "constructDataFromServer:" + mJsonString);
        String power = mStatus.ac0x0001;
        String onlinelower = mStatus.ac0x052A;
        String acsn = mStatus.from;
        // Both values must be present before either is saved. The keys are the serial number plus
        // a suffix, so serial "AB12" gives "AB12version" and "AB12devtype". The version is stored
        // without the "V " prefix that initStartData adds.
        if (!TextUtils.isEmpty(mStatus.ac0x052F) && !TextUtils.isEmpty(mStatus.ac0x0539)) {
            SharedPreferences spre = mContext.getSharedPreferences("version", 0);
            SharedPreferences.Editor editor = spre.edit();
            String version = mStatus.ac0x052F;
            String devtype = mStatus.ac0x0539;
            editor.putString(acsn + "version", version);
            editor.putString(acsn + "devtype", devtype);
            editor.commit();
        }
        boolean isAdded;
        String snString;
        LinkedList<Device> mListDevices = AirApplication.getInstance().getDevList();
        // The loop does not stop at the first match, so duplicate entries with the same serial
        // number are all updated.
        for (int i = 0; i < mListDevices.size(); i++) {
            snString = mListDevices.get(i).acsn;
            isAdded = acsn.equalsIgnoreCase(snString);
            UtilLog.d("ConstuctServer updateDevPower isAdded " + isAdded + "  sn=" + acsn);
            String storn = mContext.getResources().getString(R.string.gps_arr_working);
            if (acsn.equalsIgnoreCase(snString)) {
                if (!TextUtils.isEmpty(mStatus.ac0x0539)) {
                    mListDevices.get(i).acmodel = mStatus.ac0x0539;
                }
                UtilLog.d("ConstuctServer updateDevPower isAdded isequals onlinelower=" + onlinelower);
                // Power "1" sets the working text; any other value leaves the entry's text
                // unchanged. onlinelower is not null-checked, so a reply without ac0x052A throws
                // here. The getGroupSwitch branch catches that and then skips sending
                // updateMessage.
                if (power != null && "1".equals(power.trim())) {
                    mListDevices.get(i).setPoitment(storn);
                }
                // Only the exact string "1" marks the device online; "0", or any other value,
                // marks it offline.
                if (onlinelower.equals("1")) {
                    mListDevices.get(i).setOnlinenet(true);
                } else {
                    mListDevices.get(i).setOnlinenet(false);
                }
            }
        }
    }

    /**
     * Device-list variant used when the report arrives while DevList is showing. Unlike
     * updateDevPower, power "0" sets the not-working text, and any value other than "1" or "0"
     * leaves the text as it was. It is called outside any try block, so a parse failure or missing
     * field propagates out of constuct().
     */
    private void updateDevPowerFromOnlineLow(String json) {
        Utils utils = new Utils();
        ResponseStatus mStatus = utils.getResponseStatusJson(json.trim());
        String power = mStatus.ac0x0001;
        String onlinelower = mStatus.ac0x052A;
        String acsn = mStatus.from;
        String snString;
        // Both display strings are looked up once, before the loop, instead of once per entry.
        String storn = mContext.getResources().getString(R.string.gps_arr_working);
        String stornNo = mContext.getResources().getString(R.string.gps_arr_unwork);
        LinkedList<Device> mListDevices = AirApplication.getInstance().getDevList();
        for (int i = 0; i < mListDevices.size(); i++) {
            snString = mListDevices.get(i).acsn;
            if (acsn.equalsIgnoreCase(snString)) {
                UtilLog.d("ConstuctServer updateDevPower isAdded isequals onlinelower=" + onlinelower + " sn = " + acsn);
                if (power != null && "1".equals(power.trim())) {
                    mListDevices.get(i).setPoitment(storn);
                } else if (power != null && "0".equals(power.trim())) {
                    mListDevices.get(i).setPoitment(stornNo);
                }
                if (onlinelower.equals("1")) {
                    mListDevices.get(i).setOnlinenet(true);
                } else {
                    mListDevices.get(i).setOnlinenet(false);
                }
            }
        }
        // Sent after the scan whether or not any entry matched, so the list screen always
        // refreshes.
        mHandler.sendMessage(updateMessage);
    }

    /**
     * Only the first matching type substring is handled. A reinstantstatus payload without devtype
     * 1281, or a refreshtime payload while the type class is not 16, falls through to the later
     * checks.
     */
    public void constuct() {
        // The devtype test is a raw substring match on the JSON text, so it only succeeds when the
        // text has exactly "devtype":"1281" with no spaces.
        if (mType.contains("reinstantstatus") && mJsonString.contains("\"devtype\":\"1281\"")) {
            initStartData();
        } else if (mType.contains("reportstatus")) {
            // On DevList, a report only refreshes the list. On any other screen, it is compared
            // against the status currently held in ACDataEngine.
            if (mContext instanceof DevList) {
                updateDevPowerFromOnlineLow(mJsonString);
            } else {
                Utils utils = new Utils();
                UtilLog.e("zaokun", "ConstuctDataFromServer constuct reportstatus");
                ResponseStatus rs_new = utils.getResponseStatusJson(mJsonString.trim());
                // Type classes outside this set parse the report but act on nothing.
                if ((mTypeClass == 12 || mTypeClass == 14 || mTypeClass == 15 || mTypeClass == 16
                        || mTypeClass == 17 || mTypeClass == 19)) {
                    String ANRESTATUS = "reinstantstatus";
                    // The two inner branches do the same work; they differ only in which msgtype
                    // the held status carries. If that msgtype is neither, the report is dropped.
                    if (ANRESTATUS.equals(ACDataEngine.mStatus.msgtype)) {
                    	UtilLog.e("zaokun", "reinstantstatus update "+ACDataEngine.mStatus.target+"=="+rs_new.from);
                        // For the device currently shown, getUpdateCode must run before mStatus is
                        // replaced, because it diffs the old status against the new one. 257 then
                        // tells the screen to redraw.
                        if (rs_new.from.equals(ACDataEngine.mStatus.from)) {
                            if (ACDataEngine.mMode == 1) {
                                // The diff is computed only when ACDataEngine.mMode is 1;
                                // otherwise refreshCodeList keeps its previous value.
                                BaseActivity.refreshCodeList = getUpdateCode(ACDataEngine.mStatus, rs_new);
                            }
                            ACDataEngine.mStatus = rs_new;
                            Message m = new Message();
                            m.what = 257;
                            mHandler.sendMessage(m);
                        } else {
                            // A report from another device only updates that device's online flag
                            // in the shared list.
                            try {
                                // A missing or non-numeric ac0x052A makes parseInt throw. The
                                // catch below swallows it, and no message is sent.
                                int onlineLowPowerMode = Integer.parseInt(rs_new.ac0x052A);
                                LinkedList<Device> mListDevices = AirApplication.getInstance().getDevList();
                                for (Device dev : mListDevices) {
                                    if (dev.acsn.equalsIgnoreCase(rs_new.from)) {
                                        if (onlineLowPowerMode == 1) {
                                            dev.setOnlinenet(true);
                                        } else {
                                            dev.setOnlinenet(false);
                                        }
                                        mHandler.sendMessage(updateMessage);
                                        // Stops at the first device whose serial number matches;
                                        // updateMessage is sent only when one is found.
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("reportstatus"
                            .equals(ACDataEngine.mStatus.msgtype)) {
                        // Same handling as the reinstantstatus case above, for a held status whose
                        // msgtype is reportstatus.
                        if (rs_new.from.equals(ACDataEngine.mStatus.from)) {

                            if (ACDataEngine.mMode == 1) {
                                BaseActivity.refreshCodeList = getUpdateCode(ACDataEngine.mStatus, rs_new);
                            }
                            ACDataEngine.mStatus = rs_new;
                            Message m = new Message();
                            m.what = 257;
                            mHandler.sendMessage(m);
                        } else {
                            try {
                                int onlineLowPowerMode = Integer.parseInt(rs_new.ac0x052A);
                                LinkedList<Device> mListDevices = AirApplication.getInstance().getDevList();
                                for (Device m : mListDevices) {
                                    if (m.acsn.equalsIgnoreCase(rs_new.from)) {

                                        if (onlineLowPowerMode == 1) {
                                            m.setOnlinenet(true);
                                        } else {
                                            m.setOnlinenet(false);
                                        }
                                        mHandler.sendMessage(updateMessage);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else if (mType.contains("rescanpeoples")) {
            // Makes sure a single-AC object exists, then checks that "from" equals the sender of
            // the held status. The raw JSON is forwarded with what 1010 only to type classes 14
            // and 12. A payload without "from" throws JSONException, which is caught, so nothing
            // is sent.
            try {

                if (ACDataEngine.getSingleAc() == null) {
                    ACDataEngine.mApp.constructSingleAc(0);
                }
                JSONObject jsonObject = new JSONObject(mJsonString);
                String from = jsonObject.get("from").toString();
                if (!TextUtils.isEmpty(from) && ACDataEngine.mStatus != null && ACDataEngine.mStatus.from.equals(from)) {
                    if (mTypeClass == 14 || mTypeClass == 12) {
                        Message message = new Message();
                        message.obj = mJsonString;
                        message.what = 1010;
                        mHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mType.contains("reMulityModes")) {
            try {

                if (ACDataEngine.getSingleAc() == null) {
                    ACDataEngine.mApp.constructSingleAc(0);
                }
                JSONObject jsonObject = new JSONObject(mJsonString);
                String from = jsonObject.get("from").toString();
                if (!TextUtils.isEmpty(from) && ACDataEngine.mStatus != null && ACDataEngine.mStatus.from.equals(from)) {
                    if (mTypeClass == 19) {
                        Message message = new Message();
                        message.what = 65537;
                        message.obj = mJsonString;
                        mHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mType.contains("repeopleadjust")) {
            try {

                if (ACDataEngine.getSingleAc() == null) {
                    ACDataEngine.mApp.constructSingleAc(0);
                }
                JSONObject jsonObject = new JSONObject(mJsonString);
                String from = jsonObject.get("from").toString();
                if (!TextUtils.isEmpty(from) && ACDataEngine.mStatus != null && ACDataEngine.mStatus.from.equals(from)) {
                    if (mTypeClass == 15 || mTypeClass == 12) {
                        Message message = new Message();
                        message.obj = mJsonString;
                        message.what = 1010;
                        mHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mType.contains("reselfadaptionmode")) {
            try {

                if (ACDataEngine.getSingleAc() == null) {
                    ACDataEngine.mApp.constructSingleAc(0);
                }
                JSONObject jsonObject = new JSONObject(mJsonString);
                String from = jsonObject.get("from").toString();
                if (!TextUtils.isEmpty(from) && ACDataEngine.mStatus != null && ACDataEngine.mStatus.from.equals(from)) {
                    if (mTypeClass == 12) {
                        Message message = new Message();
                        message.obj = mJsonString;
                        message.what = 260;
                        mHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mType.contains("rechildenprotect")) {
            try {

                if (ACDataEngine.getSingleAc() == null) {
                    ACDataEngine.mApp.constructSingleAc(0);
                }
                JSONObject jsonObject = new JSONObject(mJsonString);
                String from = jsonObject.get("from").toString();

                if (!TextUtils.isEmpty(from)) {
                    Message message = new Message();
                    message.what = 1004;
                    try {

                        int intervaltime = jsonObject.getInt("intervaltime");
                        // The interval is passed on when positive; otherwise 60 is used. For
                        // example, 30 gives 30, while -5, 0 or a missing key give 60.
                        if (intervaltime > 0) {
                            message.obj = intervaltime;
                        } else {
                            message.obj = 60;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        message.obj = 60;
                    }
                    // mContext must be an Activity; a ClassCastException is caught by the outer
                    // catch, and the message is not sent.
                    AirApplication app = (AirApplication) ((Activity) mContext).getApplication();
                    Handler connetionErrorHandler = app.getConnectionErroeHandler();
                    connetionErrorHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mType.contains("relockchildren")) {
            try {

                if (ACDataEngine.getSingleAc() == null) {
                    ACDataEngine.mApp.constructSingleAc(0);
                }
                JSONObject jsonObject = new JSONObject(mJsonString);
                String from = jsonObject.get("from").toString();

                if (!TextUtils.isEmpty(from) && mTypeClass == 14 && ACDataEngine.mStatus != null && ACDataEngine.mStatus.from.equals(from)) {
                    Message message = new Message();
                    message.what = 1007;
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mType.contains("refreshtime") && mTypeClass == 16) {
            try {
                Message message = new Message();
                message.obj = mJsonString;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mType.contains("restrainer")) {
            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                String from = jsonObject.get("from").toString();
                if (!TextUtils.isEmpty(from) && ACDataEngine.mStatus != null && ACDataEngine.mStatus.from.equals(from)) {
                    AirApplication app = (AirApplication) ((Activity) mContext).getApplication();
                    Handler connetionErrorHandler = app.getConnectionErroeHandler();
                    Message message = new Message();
                    message.what = 1005;
                    UtilLog.d("ConstuctDataFromServer restrainer restrainer!!");
                    try {
                        String tem = jsonObject.get("ac0x0551").toString();
                        if (!TextUtils.isEmpty(tem)) {
                            message.obj = tem;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    connetionErrorHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mType.contains("getGroupSwitch")) {
            try {
                updateDevPower();
                mHandler.sendMessage(updateMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mType.contains("reautoairfresh")) {
            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                String from = jsonObject.get("from").toString();
                if (!TextUtils.isEmpty(from) && ACDataEngine.mStatus != null && ACDataEngine.mStatus.from.equals(from)) {
                    AirApplication app = (AirApplication) ((Activity) mContext).getApplication();
                    Handler connetionErrorHandler = app.getConnectionErroeHandler();
                    Message message = new Message();
                    message.what = 1006;
                    String tem = jsonObject.get("ac0x0553").toString();
                    if (!TextUtils.isEmpty(tem)) {
                        message.obj = tem;
                    }
                    connetionErrorHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UtilLog.d("ConstuctDataFromServer reatuoairfresh e=" + e.toString());
            }
        }
    }

    /**
     * Runs only when a single AC exists and its serial number appears in the payload. It installs
     * the parsed status, opens HomePage and clears DevList's status flag. It then saves the
     * version info and notifies type class 11 with what 51, or type class 12 with a broadcast.
     */
    private void initStartData() {
        if (ACDataEngine.getSingleAc() != null) {
            String currentSn = ACDataEngine.getSingleAc().controlAcWeb.acsn;
            // This is a substring test on the whole JSON text, so the serial number appearing in
            // any field counts as a match.
            if (mJsonString.contains(currentSn)) {
                UtilLog.d("HomePage invoked");
                Utils utils = new Utils();
                ACDataEngine.mStatus = utils.getResponseStatusJson(mJsonString.trim());
                ((Activity) mContext).startActivity(new Intent(mContext, HomePage.class));
                DevList.isGetDeviceStatusInfo = false;
                if (!TextUtils.isEmpty(ACDataEngine.mStatus.ac0x052F) && !TextUtils.isEmpty(ACDataEngine.mStatus.ac0x0539)) {
                    SharedPreferences spre = mContext.getSharedPreferences("version", 0);
                    SharedPreferences.Editor editor = spre.edit();
                    String version = ACDataEngine.mStatus.ac0x052F;
                    String devtype = ACDataEngine.mStatus.ac0x0539;
                    // Unlike updateDevPower, the version is saved with a "V " prefix: "1.2" is
                    // stored as "V 1.2".
                    editor.putString(ACDataEngine.mStatus.from + "version", "V " + version);
                    editor.putString(ACDataEngine.mStatus.from + "devtype", devtype);
                    editor.commit();
                }
                if (mTypeClass == 11) {
                    Message msg = new Message();
                    msg.what = 51;
                    mHandler.sendMessage(msg);
                } else if (mTypeClass == 12) {
                    mContext.sendBroadcast(new Intent("com.syvovio.enter.homepage"));
                }
            }
        }
    }

    /**
     * Compares the old status (ac) with the new one (result) by reflection and returns the numeric
     * codes of fields whose values differ. It also records the report time and appends the same
     * codes to BaseActivity.remoteQueue.
     */
    private List<Integer> getUpdateCode(ResponseStatus ac, ResponseStatus result) {
        UtilLog.d("talvevan", "remoteResponseStatus:" + result.ac0x0503);
        AirApplication.reportLastTime = new Date().getTime();
        List<Integer> updateCodeList = new ArrayList<Integer>();
        Class<? extends ResponseStatus> localClass = ac.getClass();
        Class<? extends ResponseStatus> remoteClass = result.getClass();
        // getDeclaredFields returns only the fields declared on each object's own runtime class,
        // not inherited ones.
        Field[] localFields = localClass.getDeclaredFields();
        Field[] remoteFields = remoteClass.getDeclaredFields();
        StringBuilder str1Builder = new StringBuilder();
        StringBuilder str2Builder = new StringBuilder();
        StringBuilder differ = new StringBuilder();
        // Codes listed here are never reported, even when their values change. The test is a
        // substring search on this comma-joined text.
        String exceptCode = "ac0x050B,ac0x050C,ac0x050D,ac0x050E," +
                "ac0x0511,ac0x0513,ac0x0517,ac0x052A,ac0x0529,ac0x052F," +
                "ac0x0540,ac0x0541,ac0x0542,ac0x0543,ac0x0544,ac0x0545,ac0x0546,ac0x0547," +
                "ac0x0548,ac0x0549,ac0x054A,ac0x054B,ac0x054C,ac0x054D,ac0x054E,ac0x054F,ac0x0550,ac0x0551,ac0x0552";
        try {
            // For each new field, the inner loop scans the old fields. It breaks out at once for a
            // name without "ac" or an excluded name. Otherwise it looks for the same name and
            // breaks after recording a difference. Equal or null values keep scanning and record
            // nothing.
            for (Field remoteField : remoteFields) {
                for (Field localField : localFields) {
                    str2Builder.replace(0, str2Builder.length(), "");
                    str1Builder.replace(0, str1Builder.length(), "");
                    remoteField.setAccessible(true);
                    localField.setAccessible(true);
                    str2Builder.append(remoteField.getName());
                    str1Builder.append(localField.getName());
                    if (str2Builder.toString().contains("ac")) {
                        if (!exceptCode.contains(str2Builder.toString())) {
                            if (str2Builder.toString().equals(str1Builder.toString())) {
                                try {
                                    if (remoteField.get(result) != null && localField.get(ac) != null) {
                                        // equals compares the field values, so two Strings with
                                        // the same text count as unchanged.
                                        if (!remoteField.get(result).equals(localField.get(ac))) {
                                            String codeStr = str1Builder.toString();

                                            UtilLog.d("talvevan", "codeStr:" + codeStr);
                                            differ.append(codeStr + "-");
                                            differ.append(remoteField.get(result) + "-");

                                            try {
                                                if (!TextUtils.isEmpty(codeStr)) {
                                                    // The name is read as hexadecimal after "ac0x" is
                                                    // removed: "ac0x0503" becomes 0x503 = 1283. A name
                                                    // containing "ac" but not in this form throws
                                                    // NumberFormatException, which is only logged.
                                                    updateCodeList.add(Integer.parseInt(codeStr.replace("ac0x", ""), 16));
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            // The field with the same name has been found, so the
                                            // remaining old fields need not be checked.
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A reflective read failure is logged and skips to the next
                                    // new field.
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            UtilLog.d("differ:" + differ.toString());
        }
        // Must run before the codes are queued, so that remoteQueue also loses the
        // indoor-temperature code when the mode changed.
        fixTemperatureIndoorUI(updateCodeList);
        // The same list is both appended to the shared queue and returned for refreshCodeList.
        BaseActivity.remoteQueue.addAll(updateCodeList);
        return updateCodeList;
    }

    /**
     * 模式发生变化时，从更新列表中移除室内温度的更新码
     *
     * @param updateCodeList 发生变化的状态码列表
     */
    private void fixTemperatureIndoorUI(List<Integer> updateCodeList) {
        // An empty list has nothing to remove.
        if (updateCodeList.size() < 1) {
            return;
        }
        String modeCode = "ac0x0503";
        String temperatureIndoorCode = "ac0x0510";
        try {
            // The mode code 0x0503 parses to 1283, and the indoor-temperature code 0x0510 parses
            // to 1296.
            int modeInteger = Integer.parseInt(modeCode.replace("ac0x", ""), 16);
            int tempanatureIndoorInteger = Integer.parseInt(temperatureIndoorCode.replace("ac0x", ""), 16);
            if (updateCodeList.contains(modeInteger)) {
                // Integer.valueOf selects remove(Object), which removes the value 1296. Passing a
                // plain int would call remove(int) and treat 1296 as an index.
                updateCodeList.remove(Integer.valueOf(tempanatureIndoorInteger));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
}

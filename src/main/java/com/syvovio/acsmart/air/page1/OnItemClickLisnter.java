/*
 * A click listener for one device-list row, where position indexes maps in data under keys such as
 * "onlinenet", "sn" and "groupname". A click on the net icon switches online low-power mode. It
 * checks whether the group may be controlled, makes sure the single AC in ACDataEngine is built
 * for this row, and then has setcontrolOnlineLowPowerMode post either 100 or 101 to handler. Code
 * 100 opens an XMPP chat on a pool thread and then posts 101, which sends SmartCommand byte 1 or
 * 0. A click on the row button checks that the map is available, shows a progress dialog and hands
 * GetDistance code 102, and that code opens ArrDevOut.
 */
package com.syvovio.acsmart.air.page1;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.gps.ArrDevOut;
import com.syvovio.acsmart.gps.GetDistance;
import com.syvovio.group.GroupInfo;

import java.util.List;
import java.util.Map;

/**
 * 设备列表点击事件监听
 */
public class OnItemClickLisnter implements View.OnClickListener {

    /**
     * Values are read with toString, so each key that is used must be present and non-null in the
     * row.
     */
    private Context context;
    private List<Map<String, Object>> data;

    private SmartCommand smartCommand;
    /**
     * Row index, fixed at construction.
     */
    private int position = 0;
    private DevListAdapter adapter;

    public OnItemClickLisnter(Context context, List<Map<String, Object>> data,
                              int position, DevListAdapter adapter) {
        super();
        this.context = context;
        this.data = data;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ac_online_image_net:
                UtilLog.d("(Boolean) msg.obj == ");

                // An offline row in mode 1 whose group has a single member only shows a tip and
                // sends nothing.
                if (data.get(position).get("onlinenet").toString().equals("false") && isInvalidGroupControl()) {
                    Toast.makeText(context, R.string.unvalid_contrl_tip, Toast.LENGTH_SHORT).show();
                    break;
                }

                boolean result = false;
                // Reuses the single AC when it is already built for this row; otherwise it
                // rebuilds it, and a false result sends nothing.
                if (ACDataEngine.getSingleAc() != null) {
                    if (ACDataEngine.getSingleAc().position != position) {
                        result = ACDataEngine.mApp.constructSingleAc(position);
                    } else {
                        result = true;
                    }
                } else {
                    result = ACDataEngine.mApp.constructSingleAc(position);
                }

                // Toggles the mode: "true" sends isOn false (byte 0), and any other value sends
                // isOn true (byte 1).
                if (result) {
                    if (data.get(position).get("onlinenet").toString()
                            .equals("true")) {
                        UtilLog.d("talvevan", "onlinenet false!!");
                        // 在线变离线
                        setcontrolOnlineLowPowerMode(false);
                    } else {
                        // 离线变在线
                        UtilLog.d("talvevan", "onlinenet true!!");
                        setcontrolOnlineLowPowerMode(true);
                    }
                }
                break;
            case R.id.ac_btn_image:
                Button btn = (Button) arg0;
                String working = context.getResources().getString(R.string.gps_arr_working);
                String acwork_notice = context.getResources().getString(R.string.onitemclicklisnter_acwork_notice);
                String interface_inital = context.getResources().getString(R.string.interface_inital);
                String interface_inital_wait = context.getResources().getString(R.string.onitemclicklisnter_init_wait);
                if (btn.getText().equals(working)) {
                    Toast.makeText(context, acwork_notice, Toast.LENGTH_SHORT).show();
                } else {
                    // The distance check is skipped entirely, with a toast, when the map key is
                    // not valid.
                    if (AirApplication.getInstance().isMapKeyRight) {

                        ACDataEngine.mApp.constructSingleAc(position);
                        ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setTitle(interface_inital);
                        progressDialog.setMessage(interface_inital_wait);
                        progressDialog.show();
                        // Receives this listener's handler and code 102, which opens ArrDevOut for
                        // the row.
                        GetDistance getDistance = new GetDistance(context,
                                handler, 102, progressDialog);
                        getDistance.isInRange();
                    } else {
                        Toast.makeText(context, context.getString(R.string.map_isnot_available),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * Bound to the thread that creates the listener, so SmartCommand and the activity launch run
     * there, while the chat setup in case 100 runs on a pool thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    // 消息处理完后会被回收，先取出开关值
                    final boolean setting = (Boolean) msg.obj;
                    // After the chat exists, the same setting is forwarded as code 101, so the
                    // command follows the session setup.
                    AppThreadPool.getTheadPool(true).submit(new Runnable() {

                        @Override
                        public void run() {
                            // 先为空调创建chat会话，再设置低耗电
                            XmppControl.createDeviceChatOnlineLow(
                                    data.get(position).get("sn").toString().trim(),
                                    ACDataEngine.mUserName);
                            Message msgReturn = new Message();
                            msgReturn.obj = setting;
                            msgReturn.what = 101;
                            handler.sendMessage(msgReturn);
                        }
                    });
                    break;

                case 101:

                    // A new SmartCommand is built for each command; the row's sn is trimmed before
                    // it is sent.
                    smartCommand = new SmartCommand(context);
                    boolean tmp = (Boolean) msg.obj;
                    if (tmp) {

                        smartCommand.controlOnlineLowPowerMode((byte) 1, data
                                .get(position).get("sn").toString().trim());

                    } else {

                        smartCommand.controlOnlineLowPowerMode((byte) 0, data
                                .get(position).get("sn").toString().trim());
                    }

                    break;
                case 102:
                    Intent intent = new Intent(context, ArrDevOut.class);
                    // The sn is cast rather than converted with toString, so the value must be a
                    // String.
                    intent.putExtra("acsn", (String) data.get(position).get("sn"));
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                    break;
            }
        }

        ;
    };

    /**
     * 是否为无效群组
     *
     * @return true无效
     */
    private boolean isInvalidGroupControl() {
        // Applies only in mode 1 with groups loaded; otherwise no group counts as invalid.
        boolean result = false;
        if (ACDataEngine.mMode == 1
                && AcGroupIConstant.groups != null) {
            String gName = data.get(position).get("groupname").toString();
            for (GroupInfo group : AcGroupIConstant.groups.server) {
                // 群组名称去掉首尾字符后比较，只看第一个同名群组
                if (group.gname.equalsIgnoreCase(gName.substring(1,
                        gName.length() - 1))) {
                    // The first matching group decides: one member makes it invalid, more members
                    // make it valid, and no match leaves false.
                    if (group.sns.size() == 1) {
                        result = true;
                    }
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 设置是否进入到在线省电模式
     *
     * @param isOn true进入省电模式
     */
    private void setcontrolOnlineLowPowerMode(boolean isOn) {
        // Defaults to 100, which opens the chat first; modes other than 0, 1 and 2 keep this
        // default.
        Message msg = new Message();
        msg.obj = isOn;
        msg.what = 100;
        try {
            // Modes 0 and 2 skip the chat. Mode 1 skips it only when the current chat's sn already
            // matches this row.
            if (ACDataEngine.mMode == 0
                    || ACDataEngine.mMode == 2) {
                // 直接设置低电耗
                msg.what = 101;
            } else if (ACDataEngine.mMode == 1) {
                // chat已是当前空调则直接设置低电耗，否则先创建会话
                if (XmppControl.mCurChat != null && XmppControl.mCurChat.sn.equals(
                        data.get(position).get("sn").toString().trim())) {
                    msg.what = 101;
                } else {
                    msg.what = 100;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted even after an exception, carrying whatever code was chosen before it.
        handler.sendMessage(msg);
    }
}

/*
 * Builds and drives the custom window title of an air-conditioner control screen. The constructor
 * installs the title layout and starts a background request to an outside web address. The outcome
 * of that request sets isMobileConnected2Net and triggers initial(), which wires the buttons,
 * device name, power icon and the home page's disable overlays. Power changes arrive three ways:
 * the confirm dialogs opened from the power button, and messages 801 and 802 on mTitleHandler.
 * Each of these updates the power button's tag and icon, sends a power command through
 * basicCommand and, for modes other than 0 and 2, records the state in shared ACDataEngine data
 * and the application's device list. mTitleHandler also turns other numbered messages, such as
 * those produced after the voice button starts recognition, into clicks and settings on the home
 * page's controls held in static fields of HomePage and BasicFunction.
 */
package com.syvovio.acsmart.air.page1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.basecontrol.BasicCommand;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.voice.XunFeiVoiceCloud;
import com.syvovio.acsmart.air.widget.ActButton;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.air.widget.WindButton;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TitleBar implements IConstants {
    private static final String Tag = "TitleBar";
    /**
     * Starts false and is set only by the probe callback in isStaMode(). initial() reads it to
     * choose the voice button's state, and the voice click reads it to decide whether to start
     * recognition. The voice listener is attached only in initial(), which the callback calls, so
     * the flag is already settled by the time any voice click can arrive.
     */
    private boolean isMobileConnected2Net = false;

    /**
     * Host activity whose window holds the title layout. Every view lookup and resource string in
     * this class goes through it, including the HomePage-only views reached by casting it.
     */
    private Activity activity;
    /**
     * Assigned only in initial(). The confirm dialogs, OpenDev() and CloseDev() all write to it,
     * so none of them may run before initial() has completed its lookups.
     */
    private TextView onOffText;
    /**
     * Created once per TitleBar in the constructor. It is the single channel here for power and
     * fresh-air commands, whether they come from a dialog, a message or the voice path.
     */
    private BasicCommand basicCommand;
    /**
     * Both flags are reset to false by the constructor. initial() only hides the power button and
     * its text, or the switch button and the device name, when the matching flag is false. It
     * never makes those views visible, so a caller must set a flag to true before initial() runs
     * for the layout's own visibility to stay in effect.
     */
    public boolean mOnOffEnable;
    public boolean mSwitchEnable;

    /**
     * Sets up the window and starts the network probe. The title's buttons get no listeners until
     * the probe's callback calls initial(), so for a short time after construction the title is
     * shown but not interactive.
     */
    public TitleBar(Activity activity, int id) {

        // System.gc() is only a request to the runtime. The try block just absorbs anything thrown
        // by that request and does not affect the rest of setup.
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity = activity;
        //Requests a window feature.
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // requestWindowFeature above must come before setContentView, because Android rejects
        // window features requested after content has been added. The custom title layout can then
        // be installed only once the content view exists, which is why setFeatureInt follows this
        // line rather than preceding it.
        activity.setContentView(id);
        // Set the title's layout after you have called this method
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        // The command object is built only after the window is in place. All command sends in this
        // class use this single instance.
        basicCommand = new BasicCommand(activity);
        mOnOffEnable = false;
        mSwitchEnable = false;
        // Called last so that the probe's callback, which calls initial(), finds the content and
        // title layouts already installed. The constructor returns before the probe has finished.
        isStaMode();
    }

    /**
     * 检测手机能否访问外网，设置标志
     * 在AsyncTask里面不能操作UI
     */
    private void isStaMode() {
        AsyncTaskControl staAsync = new AsyncTaskControl(activity, null);
        // airControl() is the work handed to AsyncTaskControl; per the javadoc above it runs where
        // the UI must not be touched. It reports its outcome only as a plain status string, which
        // the callback below compares.
        AsyncTaskControl.IAirControl iControl = new AsyncTaskControl.IAirControl() {

            @Override
            public String airControl() {
                try {
                    // A new client is built for every probe. Only a 200 status yields "success".
                    // Any other status, or any exception while building or sending the request (no
                    // network, name lookup failure, timeout), yields "failed", so the callback
                    // gets one of exactly two strings.
                    HttpClient httpClent = new DefaultHttpClient();
                    URI url = URI.create("http://www.baidu.com");
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = httpClent.execute(get);
                    // Any other code counts as failure, for example a 301 redirect or a 404 both
                    // fall through to the "failed" return.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        return "success";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "failed";
            }
        };
        AsyncTaskControl.IUiCallback callBack = new AsyncTaskControl.IUiCallback() {
            @Override
            public void uiCallback(String ret) {
                // Any string other than "success" is treated as failure, so a probe that got a 404
                // or threw an exception leaves the flag false.
                if (ret.equals("success")) {
                    isMobileConnected2Net = true;
                    UtilLog.d("mingyu", "STA mode success");
                } else {
                    isMobileConnected2Net = false;
                    UtilLog.d("mingyu", "STA mode failed");
                }
                // initial() runs whether or not the probe succeeded, so the title is always wired.
                // The probe result only changes how the voice button is set up and whether a voice
                // click starts recognition.
                initial();
            }
        };
        // Starts the probe and returns at once. Setting the connection flag and wiring the title
        // both happen later, in the callback.
        staAsync.execute(iControl, callBack);
    }

    // 按钮事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // One listener serves all four title buttons and dispatches on the view id. initial()
        // attaches it to the switch and power buttons early, and to the voice and camera buttons
        // only at its very end.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.switch1:
                    // Confirming this dialog finishes the host activity; cancelling leaves
                    // everything as it was.
                    showDialog();
                    break;
                case R.id.devonoff:
                    // The tag is a Boolean set in the same initial() pass that attaches this
                    // listener, and later updated by the dialogs and the voice power messages. true means
                    // powered on, so the click offers shutdown; false offers boot.
                    if (v.getTag().equals(true)) {
                        showDialogShutdown(v);
                    } else {
                        showDialogBoot(v);
                    }
                    break;
                case R.id.voice:
                    Log.i(Tag, "点击voice");
                    // Voice starts only when mMode is 0, 1 or 2 and the probe succeeded. Otherwise
                    // the click does nothing, even if initial() left the button enabled. The
                    // handler is passed in so that recognised commands come back as the messages
                    // handled in mTitleHandler.
                    if ((ACDataEngine.mMode == 0 || ACDataEngine.mMode == 1 || ACDataEngine.mMode == 2)
                            && isMobileConnected2Net) {
                        // A new recognizer is created on every click, and nothing here keeps a
                        // reference to it.
                        XunFeiVoiceCloud voiceCloud = new XunFeiVoiceCloud(activity, mTitleHandler);
                        voiceCloud.onStart();
                    }
                    break;
                case R.id.camera:
                    Log.i(Tag, "点击camera");
                    // The camera action only shows a short message and sends nothing to the unit.
                    // initial() also gives this button a gray icon in every state.
                    String withoutCamera = activity.getResources().getString(R.string.titlebar_ac_without_camera);
                    Toast.makeText(activity, withoutCamera, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Wires the title once its views exist. It sets the voice button from the mode and probe
     * result, hides views according to the Enable flags, and fills in the device name. It then
     * matches the power button, status text and home page overlays to the current power value.
     * Everything runs inside one try block, so an exception at any step, such as a missing view
     * returning null, skips every later step. The voice and camera listeners are attached last and
     * are therefore the first to be lost.
     */
    public void initial() {
        try {
            ActButton switchButton = (ActButton) activity
                    .findViewById(R.id.switch1);

            // The power button is looked up here and again by id in InitOnOff(), OpenDev() and
            // CloseDev(). Those methods do not keep a reference to it.
            ActButton btOnOff = (ActButton) activity.findViewById(R.id.devonoff);
            ActButton voiceButton = (ActButton) activity.findViewById(R.id.voice);

            // There are three outcomes. Mode 0 or 2 with a successful probe reaches the else
            // branch and gets the normal mic icon. Mode 0 or 2 without network is disabled and
            // grayed. Any other mode is enabled whatever the probe said and keeps the background
            // the layout gave it. For example, mode 1 with no network ends up enabled, but the
            // click handler still refuses to start voice because the probe failed.
            if (ACDataEngine.mMode != 0
                    && ACDataEngine.mMode != 2
                    || !isMobileConnected2Net) {
                if (!(ACDataEngine.mMode == 0 ||
                        ACDataEngine.mMode == 2)) {
                    // This branch sets no background, so the icon stays as the layout or an
                    // earlier call left it.
                    voiceButton.setClickable(true);
                    voiceButton.setEnabled(true);
                } else {
                    voiceButton.setClickable(false);
                    voiceButton.setEnabled(false);
                    voiceButton
                            .setBackgroundResource(R.drawable.home_title_mic_gray);
                }
            } else {
                voiceButton.setClickable(true);
                voiceButton.setEnabled(true);
                voiceButton.setBackgroundResource(R.drawable.home_title_mic);
            }
            ActButton camera = (ActButton) activity.findViewById(R.id.camera);
            // The icon is forced gray in every mode and power state.
            camera.setBackgroundResource(R.drawable.home_title_camera_gray);
            TextView devname = (TextView) activity
                    .findViewById(R.id.textViewdevName);
            // Stored in the field rather than a local, because the dialogs and the message-driven
            // power methods write to this text later.
            onOffText = (TextView) activity.findViewById(R.id.onoff_text);

            // Attached before the flag checks below, so a hidden button still carries the listener
            // if something later makes it visible.
            switchButton.setOnClickListener(clickListener);
            btOnOff.setOnClickListener(clickListener);

            // Only hides. A flag already set to true leaves the view's visibility unchanged.
            if (!mOnOffEnable) {
                btOnOff.setVisibility(View.INVISIBLE);
                onOffText.setVisibility(View.INVISIBLE);
            }
            if (!mSwitchEnable) {
                switchButton.setVisibility(View.INVISIBLE);
                devname.setVisibility(View.INVISIBLE);
            }

            // 获取到web空调的别名，若为空，则取sn号第20位之后的部分
            if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
                UtilLog.d("mingyu", "ACDataEngine.mLocalACName:" + ACDataEngine.mLocalACName);
                if (!TextUtils.isEmpty(ACDataEngine.mLocalACName)) {
                    devname.setText(ACDataEngine.mLocalACName);
                } else {
                    devname.setText("本地空调");
                }

            } else {
                // A nested try, so a null record or a short serial number only skips the name. The
                // power state and listener steps after it still run.
                try {
                    String web_name = ACDataEngine.mControlSingleAc.controlAcWeb.acnickname;
                    UtilLog.d("mingyu", "web_name:" + web_name);
                    if (TextUtils.isEmpty(web_name)) {
                        // With no nickname, the serial is shown from index 20 on. A 24-character
                        // serial shows its last 4 characters, and a serial of exactly 20
                        // characters gives an empty name. A shorter serial throws
                        // StringIndexOutOfBoundsException into the catch below, which leaves the
                        // layout's text in place.
                        devname.setText(ACDataEngine.mControlSingleAc.controlAcWeb.acsn.substring(20));
                    } else {
                        devname.setText(web_name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilLog.d("mingyu", "titlebar init web_name exception!!");
                }
            }

            // 设置开关的初始状态
            if (ACDataEngine.getSingleAc().getPower() == 1) {
                btOnOff.setTag(true);
                btOnOff.setBackgroundResource(R.drawable.home_title_onoff_1);
                onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_working));

                // The home page steps apply only when the host is HomePage. Any other activity
                // gets just the button and the text.
                if (activity instanceof HomePage) {
                    ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
                    if (controlSingleAc != null) {
                        // For device types 1, 2 and 3 the on state calls setScanEnable(true) and
                        // setVisibleStatus(false). Other types skip both calls and only get the
                        // overlay changes.
                        switch (controlSingleAc.getDeviceType()) {
                            case 1:
                            case 2:
                            case 3:
                                ((HomePage) activity).setScanEnable(true);
                                ((HomePage) activity).setVisibleStatus(false);
                                break;
                            default:
                                break;
                        }
                    }
                    ImageView overlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.view_disable_image);
                    // setAlpha(192) uses the 0 to 255 scale, so the overlay is about three
                    // quarters opaque. The alpha is set even though the view is then hidden, so
                    // the value is already in place whenever a later off state shows it.
                    overlayImage.setAlpha(192);
                    overlayImage.setVisibility(View.GONE);

                    ImageView StatusOverlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.status_view_disable_image);
                    StatusOverlayImage.setAlpha(192);
                    StatusOverlayImage.setVisibility(View.GONE);
                }
            } else {
                // Mirror of the on branch. The tag is false so the next click offers boot, the
                // icon is gray, and the closed text is shown. Device types 1 to 3 get the opposite
                // scan and status calls.
                btOnOff.setTag(false);
                btOnOff.setBackgroundResource(R.drawable.home_title_onoff_gray);
                onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_close));

                if (activity instanceof HomePage) {
                    ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
                    if (controlSingleAc != null) {
                        switch (controlSingleAc.getDeviceType()) {
                            case 1:
                            case 2:
                            case 3:
                                ((HomePage) activity).setScanEnable(false);
                                ((HomePage) activity).setVisibleStatus(true);
                                break;
                            default:
                                break;
                        }
                    }
                    // The overlays are shown over the home page while the unit is off, but no
                    // click listener is attached here. The message toast on tapping them is
                    // installed only by the shutdown dialog and CloseDev().
                    ImageView overlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.view_disable_image);
                    overlayImage.setAlpha(192);
                    overlayImage.setVisibility(View.VISIBLE);

                    ImageView StatusOverlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.status_view_disable_image);
                    StatusOverlayImage.setAlpha(192);
                    StatusOverlayImage.setVisibility(View.VISIBLE);
                }
            }

            // Reached only if every step above ran without throwing. See the method comment for
            // what is lost otherwise.
            voiceButton.setOnClickListener(clickListener);
            camera.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes just the power button's tag and icon from the current power value, using the same
     * exactly-1 rule as initial(). Unlike initial(), it leaves the status text, overlays and home
     * page controls unchanged. It also does not use onOffText, so it works even before initial()
     * has run.
     */
    public void InitOnOff() {
        ActButton btOnOff = (ActButton) activity.findViewById(R.id.devonoff);
        if (ACDataEngine.getSingleAc().getPower() == 1) {
            btOnOff.setTag(true);
            btOnOff.setBackgroundResource(R.drawable.home_title_onoff_1);
        } else {
            btOnOff.setTag(false);
            btOnOff.setBackgroundResource(R.drawable.home_title_onoff_gray);
        }
    }

    /**
     * Asks for confirmation before leaving the screen. Confirming finishes the host activity;
     * cancelling leaves it open.
     */
    public void showDialog() {

        String shareRemind = activity.getResources().getString(R.string.share_remind);
        String quitTip = activity.getResources().getString(R.string.titlebar_ac_quit_tip);
        String confirm = activity.getResources().getString(R.string.share_confirm);
        String cancel = activity.getResources().getString(R.string.share_cancel);

        // Each dialog method builds a new dialog per click, so a quick double tap can stack two
        // dialogs.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(shareRemind)
                .setMessage(quitTip)
                .setNegativeButton(cancel,
                        new DialogInterface.OnClickListener() {

                            // An empty handler is enough, because an AlertDialog button dismisses
                            // the dialog by itself after its listener runs.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                .setPositiveButton(confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TitleBar.this.activity.finish();

                            }
                        }).show();
    }

    /**
     * Confirms power-off for the clicked view v, which is final because the positive listener
     * writes its tag and icon later. Nothing changes if the user cancels.
     */
    public void showDialogShutdown(final View v) {

        String shareRemind = activity.getResources().getString(R.string.share_remind);
        String closeTip = activity.getResources().getString(R.string.titlebar_ac_close_tip);
        String confirm = activity.getResources().getString(R.string.share_confirm);
        String cancel = activity.getResources().getString(R.string.share_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(shareRemind)
                .setMessage(closeTip)
                .setNegativeButton(cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                .setPositiveButton(confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The button, icon and text switch to off first, and the command
                                // is sent after. This listener does not wait for or read any reply
                                // from the unit.
                                dialog.dismiss();
                                // With the tag false, the next click on the power button opens the
                                // boot dialog.
                                v.setTag(false);
                                v.setBackgroundResource(R.drawable.home_title_onoff_gray);
                                onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_close));

                                UtilLog.i("haoran", "关机");
                                // For modes other than 0 and 2, the off state is also written into
                                // the shared mControlSingleAc. It is also written into the
                                // matching Device entry of the application's list, found by the
                                // position of getSingleAc(false). Modes 0 and 2 only send the
                                // command.
                                if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
                                    ACDataEngine.mControlSingleAc.power = 0;
                                    basicCommand.setPower((byte) 0);
                                    // position indexes getDevList() directly, and the cast assumes
                                    // that list holds Device entries. Neither step is inside a try
                                    // here.
                                    int position = ACDataEngine
                                            .getSingleAc(false).position;
                                    ((Device) AirApplication.getInstance().getDevList()
                                            .get(position))
                                            .setPoitment(activity
                                                    .getResources()
                                                    .getString(
                                                            R.string.gps_arr_unwork));
                                } else {

                                    basicCommand.setPower((byte) 0);
                                }

                                if (activity instanceof HomePage) {
                                    UtilLog.i("zihan", "关机-刷新界面");
                                    // Read once and captured by both overlay listeners below,
                                    // which is why it is final.
                                    final String unDoTip = activity.getResources().getString(R.string.air_off_cannot_operat);
                                    ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
                                    if (controlSingleAc != null) {
                                        switch (controlSingleAc.getDeviceType()) {
                                            case 1:
                                            case 2:
                                            case 3:
                                                ((HomePage) activity).setScanEnable(false);
                                                ((HomePage) activity).setVisibleStatus(true);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    ImageView overlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.view_disable_image);
                                    overlayImage.setAlpha(192);
                                    overlayImage.setVisibility(View.VISIBLE);
                                    // Taps on the overlay now show the message instead of reaching
                                    // the views beneath it. A later boot hides the overlay but
                                    // leaves this listener on it.
                                    overlayImage.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(activity, unDoTip, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    ImageView StatusOverlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.status_view_disable_image);
                                    StatusOverlayImage.setAlpha(192);
                                    StatusOverlayImage.setVisibility(View.VISIBLE);
                                    StatusOverlayImage.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(activity, unDoTip, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    // These are static fields of BasicFunction with no null check
                                    // in this block. They must be set before a shutdown is
                                    // confirmed on HomePage, or the listener throws. Only the
                                    // on/off view stays visible after power-off.
                                    BasicFunction.onOffView.setVisibility(View.VISIBLE);
                                    BasicFunction.modeView.setVisibility(View.GONE);
                                    BasicFunction.smartModeView.setVisibility(View.GONE);
                                    BasicFunction.windForHumanView.setVisibility(View.GONE);
                                }


                            }

                        }).show();
    }

    /**
     * Counterpart of showDialogShutdown(). On confirm, v is marked on, power command 1 is sent,
     * and the home page controls are uncovered.
     */
    public void showDialogBoot(final View v) {

        String shareRemind = activity.getResources().getString(R.string.share_remind);
        String openTip = activity.getResources().getString(R.string.titlebar_ac_open_tip);
        String confirm = activity.getResources().getString(R.string.share_confirm);
        String cancel = activity.getResources().getString(R.string.share_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(shareRemind)
                .setMessage(openTip)
                .setNegativeButton(cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                .setPositiveButton(confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // With the tag true, the next click on the power button opens the
                                // shutdown dialog.
                                v.setTag(true);
                                v.setBackgroundResource(R.drawable.home_title_onoff_1);
                                onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_working));
                                Log.i(Tag, "开机");
                                if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
                                    // Same mode rule as the shutdown path. Other modes also store
                                    // power 1 in the shared record and mark the Device entry as
                                    // working. The position is logged before the list lookup, so a
                                    // bad index can be traced from the log.
                                    ACDataEngine.mControlSingleAc.power = 1;
                                    basicCommand.setPower((byte) 1);
                                    int position = ACDataEngine
                                            .getSingleAc(false).position;
                                    Log.d("json", "position is " + position);
                                    ((Device) AirApplication.getInstance().getDevList()
                                            .get(position))
                                            .setPoitment(activity
                                                    .getResources()
                                                    .getString(
                                                            R.string.gps_arr_working));
                                } else {

                                    // Modes 0 and 2 only send the command and touch no shared
                                    // record or list entry.
                                    basicCommand.setPower((byte) 1);
                                }

                                if (activity instanceof HomePage) {
                                    UtilLog.i("zihan", "开机-刷新界面");
                                    ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
                                    if (controlSingleAc != null) {
                                        // Types 1 to 3 get the on-state pair of calls, the reverse
                                        // of the shutdown path.
                                        switch (controlSingleAc.getDeviceType()) {
                                            case 1:
                                            case 2:
                                            case 3:
                                                ((HomePage) activity).setScanEnable(true);
                                                ((HomePage) activity).setVisibleStatus(false);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    // The overlays are hidden, but any toast listeners a previous
                                    // shutdown attached remain on them. While hidden they receive
                                    // no taps.
                                    ImageView overlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.view_disable_image);
                                    overlayImage.setAlpha(192);
                                    overlayImage.setVisibility(View.GONE);

                                    ImageView StatusOverlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.status_view_disable_image);
                                    StatusOverlayImage.setAlpha(192);
                                    StatusOverlayImage.setVisibility(View.GONE);

                                    // All four BasicFunction views are hidden on boot, whereas
                                    // shutdown leaves the on/off view visible.
                                    BasicFunction.onOffView.setVisibility(View.GONE);
                                    BasicFunction.modeView.setVisibility(View.GONE);
                                    BasicFunction.smartModeView.setVisibility(View.GONE);
                                    BasicFunction.windForHumanView.setVisibility(View.GONE);
                                }



                            }

                        }).show();
    }

    /**
     * Power-on triggered by message 801 rather than by the dialog. It does the same work.
     */
    private void OpenDev() {
        // Writes onOffText first, so initial() must have run already. Without it, this line throws
        // a NullPointerException inside handleMessage.
        onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_working));
        Log.i(Tag, "开机");
        // The button tag and icon are set directly, as in the dialog path.
        View btOnOff = activity.findViewById(R.id.devonoff);
        // Looked up by id because the message path has no clicked view to pass in, unlike the
        // dialog path.
        btOnOff.setTag(true);
        btOnOff.setBackgroundResource(R.drawable.home_title_onoff_1);
        // Same mode split as the dialogs: modes 0 and 2 only send the command.
        if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
            ACDataEngine.mControlSingleAc.power = 1;
            basicCommand.setPower((byte) 1);
            int position = ACDataEngine
                    .getSingleAc(false).position;
            Log.d("json", "position is " + position);
            ((Device) AirApplication.getInstance().getDevList()
                    .get(position))
                    .setPoitment(activity
                            .getResources()
                            .getString(
                                    R.string.gps_arr_working));
        } else {

            basicCommand.setPower((byte) 1);
        }

        // The dialog path, this method and the on branch of initial() set the overlays and
        // device-type calls the same way. A change to one has to be repeated in the others for the
        // screen to look the same however power-on arrived.
        if (activity instanceof HomePage) {
            UtilLog.i("zihan", "开机-刷新界面");
            ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
            if (controlSingleAc != null) {
                switch (controlSingleAc.getDeviceType()) {
                    case 1:
                    case 2:
                    case 3:
                        ((HomePage) activity).setScanEnable(true);
                        ((HomePage) activity).setVisibleStatus(false);
                        break;
                    default:
                        break;
                }
            }
            ImageView overlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.view_disable_image);
            overlayImage.setAlpha(192);
            overlayImage.setVisibility(View.GONE);

            ImageView StatusOverlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.status_view_disable_image);
            StatusOverlayImage.setAlpha(192);
            StatusOverlayImage.setVisibility(View.GONE);

            // Unlike initial(), this also hides the four BasicFunction views, so the same power
            // state can leave those views different depending on which path set it.
            BasicFunction.onOffView.setVisibility(View.GONE);
            BasicFunction.modeView.setVisibility(View.GONE);
            BasicFunction.smartModeView.setVisibility(View.GONE);
            BasicFunction.windForHumanView.setVisibility(View.GONE);
        }
    }

    /**
     * Power-off triggered by message 802; the counterpart of OpenDev().
     */
    private void CloseDev() {
        // Power-off counterpart of OpenDev(), in the same order as the shutdown dialog, with the
        // button found by id. It also needs initial() to have assigned onOffText.
        onOffText.setText(activity.getResources().getString(R.string.titlebar_ac_close));
        View btOnOff = activity.findViewById(R.id.devonoff);
        btOnOff.setTag(false);
        btOnOff.setBackgroundResource(R.drawable.home_title_onoff_gray);
        UtilLog.i("haoran", "关机");
        if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
            // Only modes other than 0 and 2 update the shared record and the device list entry;
            // those two modes just send the command.
            ACDataEngine.mControlSingleAc.power = 0;
            basicCommand.setPower((byte) 0);
            int position = ACDataEngine
                    .getSingleAc(false).position;
            ((Device) AirApplication.getInstance().getDevList()
                    .get(position))
                    .setPoitment(activity
                            .getResources()
                            .getString(
                                    R.string.gps_arr_unwork));
        } else {

            basicCommand.setPower((byte) 0);
        }
        if (activity instanceof HomePage) {
            UtilLog.i("zihan", "关机-刷新界面");
            // Captured by both overlay listeners below, which is why it is final.
            final String unDoTip = activity.getResources().getString(R.string.air_off_cannot_operat);
            ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
            if (controlSingleAc != null) {
                switch (controlSingleAc.getDeviceType()) {
                    case 1:
                    case 2:
                    case 3:
                        ((HomePage) activity).setScanEnable(false);
                        ((HomePage) activity).setVisibleStatus(true);
                        break;
                    default:
                        break;
                }
            }

            ImageView overlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.view_disable_image);
            overlayImage.setAlpha(192);
            overlayImage.setVisibility(View.VISIBLE);
            // Installs the same toast listeners as the shutdown dialog. Taps on the overlays
            // therefore behave the same after a message-driven power-off as after a dialog one.
            overlayImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, unDoTip, Toast.LENGTH_SHORT).show();
                }
            });

            ImageView StatusOverlayImage = (ImageView) ((HomePage) activity).findViewById(R.id.status_view_disable_image);
            StatusOverlayImage.setAlpha(192);
            StatusOverlayImage.setVisibility(View.VISIBLE);
            StatusOverlayImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, unDoTip, Toast.LENGTH_SHORT).show();
                }
            });

            // Leaves only the on/off view of the four visible, matching the shutdown dialog.
            BasicFunction.onOffView.setVisibility(View.VISIBLE);
            BasicFunction.modeView.setVisibility(View.GONE);
            BasicFunction.smartModeView.setVisibility(View.GONE);
            BasicFunction.windForHumanView.setVisibility(View.GONE);
        }
    }

    /**
     * 用于接收从其它地方发送来的消息，控制title各组件
     */
    public Handler mTitleHandler = new Handler() {
        // The handler is created with the no-argument Handler constructor while fields are
        // initialised. It therefore binds to the Looper of the thread constructing TitleBar, which
        // must have one, and every branch runs on that thread. Dispatch uses msg.what only; arg1,
        // arg2 and obj are ignored. Codes form groups: 801 and 802 power, 803 to 807 mode buttons,
        // 810 to 817 feature toggles, 820 to 825 wind speed, 834 and 835 fresh air, 850 to 866
        // absolute temperature, and 870 to 873 relative steps. Unlisted codes match no branch and
        // do nothing.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 801) {// 开机
                // Power messages go straight to OpenDev() and CloseDev() with no confirmation and
                // no check of the current power state, so a repeated 801 sends the power-on
                // command again.
                OpenDev();
            } else if (msg.what == 802) {// 关机
                CloseDev();
            } else if (msg.what == 803) {//模式按钮0
                // Each home page branch checks that the static mBasicFunction exists and wraps its
                // work in a try block. A message arriving before the home page is built, or a
                // missing button, is therefore skipped or logged instead of crashing.
                if (HomePage.mBasicFunction != null) {
                    try {
                        // The index is msg.what minus 803, so codes 803 to 807 select mode buttons
                        // 0 to 4. Code 803 clicks only when its button is not already checked.
                        // Codes 804 to 807 force the checked status to true and then click
                        // regardless of the previous state.
                        CheckButton mode_button = HomePage.mBasicFunction.mModeCheckButton[0];
                        if (!mode_button.getCheckedStatus()) {
                            mode_button.performClick();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 804) {//模式按钮1
                if (HomePage.mBasicFunction != null) {
                    try {
                        CheckButton mode_button = HomePage.mBasicFunction.mModeCheckButton[1];
                        // The status is set before performClick, so the button's own click
                        // handling runs with the button already marked as checked.
                        mode_button.setCheckedStatus(true);
                        mode_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 805) {//模式按钮2
                if (HomePage.mBasicFunction != null) {
                    try {
                        // Same pattern as 804, for the button at index 2.
                        CheckButton mode_button = HomePage.mBasicFunction.mModeCheckButton[2];
                        mode_button.setCheckedStatus(true);
                        mode_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 806) {//模式按钮3
                if (HomePage.mBasicFunction != null) {
                    try {
                        CheckButton mode_button = HomePage.mBasicFunction.mModeCheckButton[3];
                        mode_button.setCheckedStatus(true);
                        mode_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 807) {//模式按钮4
                if (HomePage.mBasicFunction != null) {
                    try {
                        CheckButton mode_button = HomePage.mBasicFunction.mModeCheckButton[4];
                        mode_button.setCheckedStatus(true);
                        mode_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 810) {//水平风向开
                if (HomePage.mBasicFunction != null) {
                    try {
                        // Toggle pairs: the even code of each pair (810, 812, 814, 816) sets the
                        // checked status to true and the odd code sets it to false, each before
                        // the click. The message alone decides the state passed in, not the
                        // button's current status.
                        CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mShuiPingFengXiangButton;
                        base_button.setCheckedStatus(true);
                        base_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 811) {//水平风向关
                if (HomePage.mBasicFunction != null) {
                    try {
                        // Code 811 is the false half of the 810 pair, on the same button.
                        CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mShuiPingFengXiangButton;
                        base_button.setCheckedStatus(false);
                        base_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 812) {//人工睡眠开
                if (HomePage.mBasicFunction != null) {
                    try {
                        CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mRenGongShuiMianButton;
                        base_button.setCheckedStatus(true);
                        base_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 813) {//人工睡眠关
                if (HomePage.mBasicFunction != null) {
                    try {
                        CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mRenGongShuiMianButton;
                        base_button.setCheckedStatus(false);
                        base_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 814) {//电辅热开
                if (HomePage.mBasicFunction != null) {
                    try {
                        // 814 and 815 drive the same button with true and false respectively.
                        CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mDianJiaReButton;
                        base_button.setCheckedStatus(true);
                        base_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 815) {//电辅热关
                if (HomePage.mBasicFunction != null) {
                    try {
                        CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mDianJiaReButton;
                        base_button.setCheckedStatus(false);
                        base_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 816) {//垂直摆风开
                if (HomePage.mBasicFunction != null) {
                    try {
                        // 816 and 817 drive the vertical button with true and false respectively.
                        CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mVerticalButton;
                        base_button.setCheckedStatus(true);
                        base_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 817) {//垂直摆风关
                if (HomePage.mBasicFunction != null) {
                    try {
                        CheckButton base_button = HomePage.mBasicFunction.mBasicAdapter.mVerticalButton;
                        base_button.setCheckedStatus(false);
                        base_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 820) {//风速设为3
                if (HomePage.mBasicFunction != null) {
                    try {
                        // Codes 820 to 823 set speeds 3 to 6 (code minus 817), and 824 and 825 set
                        // speeds 1 and 2; for example, 822 gives 5. SetNum changes the value,
                        // invalidate asks for a redraw, and performClick then runs the button's
                        // listener with the new value.
                        WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
                        wind_button.SetNum(3);
                        wind_button.invalidate();
                        wind_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 821) {//风速设为4
                if (HomePage.mBasicFunction != null) {
                    try {
                        WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
                        wind_button.SetNum(4);
                        wind_button.invalidate();
                        wind_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 822) {//风速设为5
                if (HomePage.mBasicFunction != null) {
                    try {
                        // Code 822 maps to speed 5, per the mapping above.
                        WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
                        wind_button.SetNum(5);
                        wind_button.invalidate();
                        wind_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 823) {//风速设为6
                if (HomePage.mBasicFunction != null) {
                    try {
                        WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
                        wind_button.SetNum(6);
                        wind_button.invalidate();
                        wind_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 824) {//风速设为1
                if (HomePage.mBasicFunction != null) {
                    try {
                        WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
                        // Code 824 wraps back to the lowest speed, 1, below the 820 to 823 run.
                        wind_button.SetNum(1);
                        wind_button.invalidate();
                        wind_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 825) {//风速设为2
                if (HomePage.mBasicFunction != null) {
                    try {
                        WindButton wind_button = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
                        wind_button.SetNum(2);
                        wind_button.invalidate();
                        wind_button.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 830) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 831) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 832) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 833) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 834) {
                // 启动新风功能
                if (HomePage.mHomePage != null) {
                    try {
                        // Code 834 sends 1 and 835 sends 0 directly through basicCommand, without
                        // touching any home page control. The mHomePage check only decides whether
                        // the command is sent at all.
                        basicCommand.setAirFresh((byte) 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 835) {
                // 关闭新风功能
                if (HomePage.mHomePage != null) {
                    try {
                        basicCommand.setAirFresh((byte) 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 836) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 837) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 838) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 839) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 840) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 841) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 842) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 843) {
                if (HomePage.mHomePage != null) {
                }
            } else if (msg.what == 850) {
                // 设置滚轮温度为16
                if (HomePage.mBasicFunction != null) {
                    try {

                        // Codes 850 to 866 set an absolute value of code minus 834. So 850 gives
                        // 16.0, 858 gives 24.0 and 866 gives 32.0.
                        HomePage.mBasicFunction.SetWheelSetNum(16.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 851) {
                // 设置滚轮温度为17
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(17.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 852) {
                // 设置滚轮温度为18
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(18.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 853) {
                // 设置滚轮温度为19
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(19.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 854) {
                // 设置滚轮温度为20
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(20.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 855) {
                // 设置滚轮温度为21
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(21.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 856) {
                // 设置滚轮温度为22
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(22.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 857) {
                // 设置滚轮温度为23
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(23.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 858) {
                // 设置滚轮温度为24
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(24.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 859) {
                // 设置滚轮温度为25
                if (HomePage.mBasicFunction != null) {
                    // Code 859 minus 834 gives 25.0.
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(25.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 860) {
                // 设置滚轮温度为26
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(26.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 861) {
                // 设置滚轮温度为27
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(27.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 862) {
                // 设置滚轮温度为28
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(28.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 863) {
                // 设置滚轮温度为29
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(29.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 864) {
                // 设置滚轮温度为30
                if (HomePage.mBasicFunction != null) {
                    try {
                        // Code 864 minus 834 gives 30.0.
                        HomePage.mBasicFunction.SetWheelSetNum(30.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 865) {
                // 设置滚轮温度为31
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(31.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 866) {
                // 设置滚轮温度为32
                if (HomePage.mBasicFunction != null) {
                    try {
                        HomePage.mBasicFunction.SetWheelSetNum(32.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 870) {
                // 设置滚轮温度+1
                if (HomePage.mBasicFunction != null) {
                    try {
                        // Relative steps read the wheel's current value and add to it. This
                        // handler itself does not hold the result to the 16 to 32 range of the
                        // absolute codes. For example, from 28.0, code 872 asks for 33.0.
                        float temper = HomePage.mBasicFunction.GetWheelSetNum();
                        HomePage.mBasicFunction
                                .SetWheelSetNum(temper + (float) 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 871) {
                // 设置滚轮温度-1
                if (HomePage.mBasicFunction != null) {
                    try {
                        // Code 871 is the minus-one step, so from 16.0 it asks for 15.0.
                        float temper = HomePage.mBasicFunction.GetWheelSetNum();
                        HomePage.mBasicFunction
                                .SetWheelSetNum(temper - (float) 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 872) {
                // 设置滚轮温度+5
                if (HomePage.mBasicFunction != null) {
                    try {
                        // Code 872 adds 5 in one message rather than sending five separate +1
                        // messages.
                        float temper = HomePage.mBasicFunction.GetWheelSetNum();
                        HomePage.mBasicFunction
                                .SetWheelSetNum(temper + (float) 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 873) {
                // 设置滚轮温度-5
                if (HomePage.mBasicFunction != null) {
                    try {
                        // Code 873 subtracts 5, so from 20.0 it asks for 15.0.
                        float temper = HomePage.mBasicFunction.GetWheelSetNum();
                        HomePage.mBasicFunction
                                .SetWheelSetNum(temper - (float) 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}

/*
 * Drives the smart-control panel on the home page: the wind follow/against buttons, the child
 * projection switch and its time window, and the touch-scan view. Commands go out through one
 * SmartCommand instance. A touch on the scan view stores an angle and a distance, then opens a
 * plus/minus popup, and the class's own onClick sends those stored values. The time dialog's
 * wheels write straight into the shared start_time/end_time fields, and the type field picks which
 * of the two they write. The public set*UI methods show or hide overlay images that cover parts of
 * the panel, depending on the mode and the device type.
 */
package com.syvovio.acsmart.air.smartcontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.infrared.json.DiscernTargetInfo;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.HomePage;
import com.syvovio.acsmart.air.page1.IConstants;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.air.widget.DiscernTouchRoundView;
import com.syvovio.acsmart.air.widget.HomeWidget;
import com.syvovio.acsmart.air.widget.util.ViewScaleUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Serves as the click listener for the popup's plus and minus icons; onClick does nothing for any
 * other view id.
 */
public class DiscernParam implements android.view.View.OnClickListener, IConstants {
    private HomePage homePage;
    private PopupWindow popwindow;
    private View view;
    private CheckButton switcher_child;
    private RadioButton windFollow;
    private RadioButton windAgainst;
    private DiscernTouchRoundView discRoundView;
    private TextView child_time_set;
    private ImageView set_child_time;
    private int flag = 0;
    /**
     * Last touched point on the scan view, stored by the touch callback in initView. Both stay 0
     * until the first touch, and onClick sends them as they are.
     */
    private float angle;
    private float distance;
    private SmartCommand smartCommand;

    private ImageView overlay_title;
    private ImageView overlay_time;


    /**
     * Child projection window as "HH:mm" strings. The dialog wheels overwrite these directly while
     * scrolling, so cancel restores them from a snapshot.
     */
    private String start_time = "16:00";
    private String end_time = "18:00";


    /**
     * 子页选项卡类型
     */

    private int type = 0;//0,start_time 1,end_time


    private ImageView plusIcon;
    private ImageView diminishedIcon;

    /**
     * Wheel values last read or loaded. Each wheel listener combines its own new value with the
     * other field, so initStartTimeWheel must keep both in step with the displayed time.
     */
    private int minute = 0;
    private int hour = 16;
    private RadioGroup windRg;
    /**
     * Passed as the last argument to setOpenCamera and setMonitorTiming; nothing in this class
     * assigns it, so it stays false.
     */
    private boolean result = false;

    /**
     * discRoundView is looked up before initView because initView installs the touch callback on
     * it. updateUI runs last because it needs switcher_child, which initView binds.
     */
    public DiscernParam(HomePage homePage, HomeWidget homeWidget) {
        this.homePage = homePage;
        this.discRoundView = (DiscernTouchRoundView) homePage.findViewById(R.id.discen_people);
        smartCommand = new SmartCommand(homePage);
        ViewScaleUtil.setScale(homePage);
        initView();
        updateUI();
    }


    /**
     * Returns null until the first scan-view touch has created a popup.
     */
    public PopupWindow getPopwindow() {
        return popwindow;
    }

    /**
     * true hides the title and time overlays, exposing the child projection controls; false covers
     * them again.
     */
    public void initImageLayer(boolean flag) {
        ImageView overlay_title = (ImageView) homePage.findViewById(R.id.overlay_title);
        ImageView overlay_time = (ImageView) homePage.findViewById(R.id.overlay_time);
        if (flag) {
            overlay_time.setVisibility(View.INVISIBLE);
            overlay_title.setVisibility(View.INVISIBLE);
        } else {
            overlay_time.setVisibility(View.VISIBLE);
            overlay_title.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Any nonzero project status counts as running and turns the switch on.
     */
    private void updateUI() {

        int isChildProjectRun = ACDataEngine.getSingleAc().getProjectStatus();

        if (isChildProjectRun != 0) {
            switcher_child.setCheckedStatus(true);
        } else {
            switcher_child.setCheckedStatus(false);
        }

    }

    private void scaleView() {
        DiscernTouchRoundView discen_people = (DiscernTouchRoundView) homePage.findViewById(R.id.discen_people);
        ViewScaleUtil.scaleProcess(discen_people, 0);

        RadioButton wind_follow = (RadioButton) homePage.findViewById(R.id.wind_follow);
        ViewScaleUtil.scaleProcessTextView(wind_follow, 0);

        RadioButton wind_against = (RadioButton) homePage.findViewById(R.id.wind_against);
        ViewScaleUtil.scaleProcessTextView(wind_against, 0);
    }

    private void initView() {


        scaleView();
        windFollow = (RadioButton) homePage.findViewById(R.id.wind_follow);
        windAgainst = (RadioButton) homePage.findViewById(R.id.wind_against);
        switcher_child = (CheckButton) homePage.findViewById(R.id.switcher_child);
        child_time_set = (TextView) homePage.findViewById(R.id.child_time_set);
        set_child_time = (ImageView) homePage.findViewById(R.id.set_child_time);
        // A remote time string takes precedence over the cached one. Both are expected as
        // "HH:mm-HH:mm" and are split on "-" into start and end.
        String remoteChildTme = ACDataEngine.mStatus.ac0x0527;
        if (TextUtils.isEmpty(remoteChildTme)) {
            SharedPreferences sp = homePage.getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
            String setChildTimeStr = sp.getString("child_time_set", "");

            if (!TextUtils.isEmpty(setChildTimeStr)) {
                child_time_set.setText(setChildTimeStr);
                String[] times = setChildTimeStr.split("-");
                start_time = times[0];
                end_time = times[1];
            } else {
                start_time = "16:00";
                end_time = "18:00";
            }

        } else {
            String[] times = remoteChildTme.split("-");
            start_time = times[0];
            end_time = times[1];
            child_time_set.setText(remoteChildTme);
            SharedPreferences sp = homePage.getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
            // Caches the remote value so that a later start without a remote value still shows it.
            sp.edit().putString("child_time_set", remoteChildTme).commit();
        }


        switcher_child.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends 1 to open or 0 to close, depending on what getCheckedStatus reports when
                // the click arrives. The toast duration 1 is Toast.LENGTH_LONG.
                if (switcher_child.getCheckedStatus()) {
                    smartCommand.setOpenCamera((byte)1, result);
                    UtilLog.d("ksato", "open child projection imediately!!");
                    Toast.makeText(homePage, "本功能单次设定有效", 1).show();
                } else {
                    smartCommand.setOpenCamera((byte)0, result);
                    UtilLog.d("ksato", "close child projection imediately!!");
                }
            }
        });


        set_child_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog always opens on the start-time tab.
                showChildTimeDialog(0);
            }
        });


        final ImageView overlay_title = (ImageView) homePage.findViewById(R.id.overlay_title);
        final ImageView overlay_time = (ImageView) homePage.findViewById(R.id.overlay_time);
        ImageView overlay_wind = (ImageView) homePage.findViewById(R.id.overlay_wind);
        final ImageView overlay_dis = (ImageView) homePage.findViewById(R.id.overlay_dis);
        // initChild runs after the alpha and visibility calls below, so for device types 2 and 5
        // the title and time overlays it hides stay hidden.
        overlay_dis.setAlpha(192);
        overlay_title.setAlpha(192);
        overlay_time.setAlpha(192);
        overlay_wind.setAlpha(192);

        overlay_title.setVisibility(View.VISIBLE);
        overlay_time.setVisibility(View.VISIBLE);
        initChild(true);
        // Setting a click listener makes the overlay clickable, so taps are consumed and never
        // reach the controls underneath. The empty handlers below rely on this.
        overlay_wind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //不做任何操作

            }
        });
        overlay_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        overlay_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        windFollow.setOnClickListener(this);
        windAgainst.setOnClickListener(this);


        // Device types 1, 3 and 4 use the reported angle as is. Types 2 and 5 mirror it as 104
        // minus the angle, so 30 becomes 74. For other types, or with no AC, the angle keeps its
        // old value while the distance is still updated. A parse failure stops at the point it
        // occurs.
        DiscernTouchRoundView.IonTouchPoint ionTouchPoint = new DiscernTouchRoundView.IonTouchPoint() {
            @Override
            public void point(String angle, String distance) {
                try {
                    ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();

                    if (null != controlSingleAc) {
                        switch (controlSingleAc.getDeviceType()) {
                            case 1:
                            case 3:
                            case 4:
                                DiscernParam.this.angle = Float.parseFloat(angle);
                                break;
                            case 2:
                            case 5:
                                DiscernParam.this.angle = 104f - Float.parseFloat(angle);
                                break;
                            default:
                                break;
                        }
                    }
                    DiscernParam.this.distance = Float.parseFloat(distance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showPopPoint(float x, float y) {
                showPopup(x, y);
            }
        };


        discRoundView.setIonTouchPoint(ionTouchPoint);
        final RadioGroup group = (RadioGroup) homePage.findViewById(R.id.wind_group);
        RadioButton follow = (RadioButton) homePage.findViewById(R.id.wind_follow);
        // This replaces the listener set on the same button a few lines above, since a view holds
        // only one click listener.
        follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Code 1 means follow and 2 means against, the same codes
                    // refreshRadioButtonStatus reads.
                    smartCommand.setWindBlowAgainstHuman(1);
                    BasicFunction.windForHumanView.setText(homePage.getString(R.string.wind_follow_functioning));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        RadioButton unfollow = (RadioButton) homePage.findViewById(R.id.wind_against);
        unfollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    smartCommand.setWindBlowAgainstHuman(2);
                    BasicFunction.windForHumanView.setText(homePage.getString(R.string.wind_unfollow_functioning));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * The type parameter picks the starting tab and shadows the field of the same name. The field
     * is then set to match, and every exit path resets it to 0.
     */
    private void showChildTimeDialog(int type) {
        final Dialog dialog = new Dialog(homePage, R.style.my_dialog_theme);

        dialog.setContentView(R.layout.child_time_set);
        dialog.show();
        final WheelView hour = (WheelView) dialog.findViewById(R.id.hour);
        final WheelView minute = (WheelView) dialog.findViewById(R.id.minute);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        final ImageView first_indicator = (ImageView) dialog.findViewById(R.id.indicator1);
        final ImageView second_indicator = (ImageView) dialog.findViewById(R.id.indicator2);
        RelativeLayout first_time = (RelativeLayout) dialog.findViewById(R.id.first);
        RelativeLayout second_time = (RelativeLayout) dialog.findViewById(R.id.second);
        final TextView child_end = (TextView) dialog.findViewById(R.id.child_end);
        final TextView child_start = (TextView) dialog.findViewById(R.id.child_start);
        child_end.setText(end_time);
        child_start.setText(start_time);
        // Snapshot taken before any scrolling, so cancel can undo edits the wheel listeners have
        // already written into the fields.
        final String saved_start_time = start_time;
        final String saved_end_time = end_time;
        minute.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Both adapters start at 0, so the wheel's item index is the minute itself. The
                // same holds for the hour wheel's 0 to 23.
                DiscernParam.this.minute = wheel.getCurrentItem();
                if (DiscernParam.this.type == 0) {
                    start_time = construcFromWheel(DiscernParam.this.hour, DiscernParam.this.minute);
                    child_start.setText(start_time);
                } else {
                    if (DiscernParam.this.type == 1) {
                        end_time = construcFromWheel(DiscernParam.this.hour, DiscernParam.this.minute);
                        child_end.setText(end_time);
                    }
                }
            }
        });


        hour.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                DiscernParam.this.hour = wheel.getCurrentItem();
                if (DiscernParam.this.type == 0) {
                    start_time = construcFromWheel(DiscernParam.this.hour, DiscernParam.this.minute);
                    child_start.setText(start_time);
                } else {
                    if (DiscernParam.this.type == 1) {
                        end_time = construcFromWheel(DiscernParam.this.hour, DiscernParam.this.minute);
                        child_end.setText(end_time);
                    }
                }
            }
        });

        // Switching tabs reloads both wheels and both fields from that tab's time. Without this,
        // the first scroll would mix in the other tab's hour or minute.
        first_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initTab(0, first_indicator, second_indicator);
                DiscernParam.this.type = 0;
                initStartTimeWheel(start_time, hour, minute);
            }
        });


        second_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initTab(1, first_indicator, second_indicator);
                DiscernParam.this.type = 1;
                initStartTimeWheel(end_time, hour, minute);
            }
        });


        initTab(type, first_indicator, second_indicator);
        DiscernParam.this.type = type;
        // The hour wheel shows 0 to 23 and the minute wheel shows 0 to 59 padded to two digits.
        // Both wrap around.
        hour.setViewAdapter(new NumericWheelAdapter(homePage, 0, 23));
        hour.setVisibleItems(3);
        hour.setCyclic(true);
        minute.setVisibleItems(3);
        minute.setViewAdapter(new NumericWheelAdapter(homePage, 0, 59, "%02d"));
        minute.setCyclic(true);
        initStartTimeWheel(start_time, hour, minute);


        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both times parse onto the same day, and the comparison is strict. Equal times
                // are rejected, and so is a window that crosses midnight, such as 22:00-06:00.
                SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
                try {

                    final Date session_start = sf.parse(start_time);
                    Date session_end = sf.parse(end_time);
                    if (session_start.before(session_end)) {
                        SharedPreferences sp = homePage.getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
                        sp.edit().
                                putString("child_time_set", start_time + "-" + end_time)
                                .commit();
                        child_time_set.setText(start_time + "-" + end_time);
                        smartCommand.setMonitorTiming(start_time, end_time, result);
                        dialog.dismiss();
                        DiscernParam.this.type = 0;
                    } else {
                        Toast.makeText(homePage, homePage.getString(R.string.end_time_earlier_than_start_time), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        DiscernParam.this.type = 0;
                    }
                } catch (ParseException e) {
                    Toast.makeText(homePage, homePage.getString(R.string.child_project_error), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                start_time = saved_start_time;
                end_time = saved_end_time;
                dialog.dismiss();
                DiscernParam.this.type = 0;
            }
        });
    }


    /**
     * Used for both the start and the end time. It splits on ":" and sets the wheels and the
     * hour/minute fields from the parts, so "07:05" gives hour item 7 and minute item 5.
     */
    private void initStartTimeWheel(String start_time, WheelView hour,
                                    WheelView minute) {
        String[] time = start_time.split(":");
        hour.setCurrentItem(Integer.parseInt(time[0]));
        minute.setCurrentItem(Integer.parseInt(time[1]));
        this.minute = Integer.parseInt(time[1]);
        this.hour = Integer.parseInt(time[0]);
    }


    /**
     * Pads each part to two digits. (7, 5) gives "07:05" and (16, 30) gives "16:30".
     */
    private String construcFromWheel(int hour, int minute) {
        StringBuffer sb = new StringBuffer();

        if (hour >= 0 && hour < 10) {
            sb.append("0").append(hour).append(":");
        } else {
            sb.append(hour).append(":");
        }
        if (minute >= 0 && minute < 10) {
            sb.append("0").append(minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    /**
     * A value other than 0 or 1 leaves both indicators unchanged.
     */
    private void initTab(int a, ImageView first_indicator, ImageView second_indicator) {
        switch (a) {
            case 0:
                first_indicator.setVisibility(View.VISIBLE);
                second_indicator.setVisibility(View.INVISIBLE);
                break;
            case 1:
                first_indicator.setVisibility(View.INVISIBLE);
                second_indicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds a fresh popup on every touch. A background drawable is set so that
     * setOutsideTouchable can dismiss the popup on Android releases that require one.
     */
    private void createPopWindow(float x, float y) {
        view = LayoutInflater.from(homePage).inflate(
                R.layout.pop_plus_diminished, null);
        popwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击框外弹出框消失
        popwindow.setOutsideTouchable(true);
        plusIcon = (ImageView) view.findViewById(R.id.plus_icon);
        diminishedIcon = (ImageView) view.findViewById(R.id.diminished_icon);
        plusIcon.setOnClickListener(this);
        diminishedIcon.setOnClickListener(this);
        // The popup is shown in the scan view's window at the touch point, in screen coordinates
        // truncated to whole pixels.
        popwindow.showAtLocation(discRoundView, Gravity.NO_GRAVITY, (int) x, (int) y);
    }

    /**
     * Dismisses the previous popup first, so at most one is open at a time.
     */
    private void showPopup(float x, float y) {
        if (popwindow != null) {
            popwindow.dismiss();
        }

        UtilLog.d("pox = " + x + " poy = " + y);

        createPopWindow(x, y);
    }

    /**
     * 1 checks follow and 2 checks against. Any other value leaves both buttons as they are.
     */
    private void refreshRadioButtonStatus(int controlMode) {
        switch (controlMode) {
            case 1:
                ((RadioButton) homePage.findViewById(R.id.wind_follow)).setChecked(true);
                ((RadioButton) homePage.findViewById(R.id.wind_against)).setChecked(false);
                break;
            case 2:
                ((RadioButton) homePage.findViewById(R.id.wind_follow)).setChecked(false);
                ((RadioButton) homePage.findViewById(R.id.wind_against)).setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Showing the overlay also switches to the unused layout and clears the scan data. Hiding it
     * only removes this overlay and leaves the others as they were.
     */
    public void setVisibleStatus(boolean visible) {

        ImageView overlay_sl = (ImageView) homePage.findViewById(R.id.overlay_sl);
        overlay_sl.setAlpha(192);
        if (visible) {
            overlay_sl.setVisibility(View.VISIBLE);
            setUnuseUI(true);
        } else {
            overlay_sl.setVisibility(View.GONE);
        }
    }


    /**
     * A malformed payload yields an empty list, so the view always receives a non-null list.
     */
    public void setInfraredData(String data) {

        List<DiscernTargetInfo> infos = getData(data);
        discRoundView.setScanTartgetInfo(infos);

    }

    public void setScanEnable(boolean enable) {
        discRoundView.setScanEnable(enable);
    }

    public DiscernTouchRoundView getScanView() {
        return discRoundView;

    }

    /**
     * Parses the text from the first "[" to the first "]" inclusive. For example, {"list":[{..}]}
     * yields [{..}]. A missing bracket or null data throws inside the try and ends as an empty
     * list.
     */
    private List<DiscernTargetInfo> getData(String data) {
        List<DiscernTargetInfo> infos = null;
        Utils json2List = new Utils();
        try {
            infos = json2List.getDiscernInfos(data.substring(data.indexOf("["), data.indexOf("]") + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (infos == null) {
            infos = new ArrayList<>();
        }
        return infos;
    }


    /**
     * Sends the last stored angle and distance with 1 for plus or 2 for minus.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plus_icon:
                smartCommand.setDiscernParam(angle, distance, 1);
                break;
            case R.id.diminished_icon:
                smartCommand.setDiscernParam(angle, distance, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Uncovers the wind buttons, covers the detection area and sets the scan view's clear flag.
     * When mMode is neither 0 nor 2, the passed controlMode text must parse as an integer.
     * Otherwise the AC's own wind setting picks the checked button.
     */
    public void setWindFollowUI(String controlMode) {


        initChild(false);
        ImageView overlay_wind = (ImageView) homePage.findViewById(R.id.overlay_wind);
        overlay_wind.setVisibility(View.GONE);
        ImageView overlay_dis = (ImageView) homePage.findViewById(R.id.overlay_dis);
        overlay_dis.setVisibility(View.VISIBLE);

        UtilLog.d("setClear  setWindFollowUI ==  isClear = " + true);
        discRoundView.setClear(true);
        if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
            refreshRadioButtonStatus(Integer.parseInt(controlMode));
        } else {
            int mode = ACDataEngine.getSingleAc().getWindBlowForHuman();
            UtilLog.e("local dis windBlowMode === " + mode);
            refreshRadioButtonStatus(mode);
        }
    }

    /**
     * Types 1, 3 and 4 always show the title and time overlays. Types 2 and 5 hide them and
     * refresh the switch only while the project status is 1; in any other state visibility is left
     * untouched. The boolean argument is not read.
     */
    private void initChild(boolean b) {

        ImageView overlay_title = (ImageView) homePage.findViewById(R.id.overlay_title);
        ImageView overlay_time = (ImageView) homePage.findViewById(R.id.overlay_time);
        int projectStatus = ACDataEngine.getSingleAc().getChildProjectWorkStatus();
        ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
        if (null != controlSingleAc) {
            switch (controlSingleAc.getDeviceType()) {

                case 1:
                case 3:
                case 4:
                    overlay_title.setVisibility(View.VISIBLE);
                    overlay_time.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 5:
                    if (projectStatus == 1) {
                        overlay_title.setVisibility(View.GONE);
                        overlay_time.setVisibility(View.GONE);
                        updateUI();
                    }
                    break;
                default:
                    break;
            }


        }
    }

    /**
     * The reverse of setWindFollowUI: the detection area is uncovered with clear off, and the wind
     * buttons are covered.
     */
    public void setDiscernUI() {

        initChild(false);

        UtilLog.d("setClear  setDiscernUI ==  isClear = " + false);
        discRoundView.setClear(false);

        ImageView overlay_wind = (ImageView) homePage.findViewById(R.id.overlay_wind);
        overlay_wind.setVisibility(View.VISIBLE);

        ImageView overlay_dis = (ImageView) homePage.findViewById(R.id.overlay_dis);
        overlay_dis.setVisibility(View.GONE);


    }

    /**
     * Covers both the wind and the detection areas, re-registers the empty tap-swallowing
     * listener, and passes clearData to the scan view.
     */
    public void setUnuseUI(final boolean clearData) {
        initChild(true);
        ImageView overlay_wind = (ImageView) homePage.findViewById(R.id.overlay_wind);
        ImageView overlay_dis = (ImageView) homePage.findViewById(R.id.overlay_dis);
        overlay_wind.setVisibility(View.VISIBLE);
        overlay_dis.setVisibility(View.VISIBLE);
        overlay_wind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //不做任何操作
            }
        });
        UtilLog.d("setClear  setUnuseUI ==  isClear = " + clearData);
        discRoundView.setClear(clearData);

    }

    /**
     * Child projection mode uses the fully covered layout with the scan data cleared.
     */
    public void setChildProjectUI() {
        setUnuseUI(true);
    }
}

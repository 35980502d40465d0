/*
 * Handles taps on the timer list. Row 1 edits the power-on time and row 3 the power-off time, each
 * only while its switch in TimingListViewAdapter is checked. The last saved time is read from the
 * "timer" preferences as "H:MM" and preloads a dialog with hour and minute wheels. Confirming
 * sends the time through SmartCommand with TimingActivity.TimeSetRepeat and the tapped row, and
 * stores the text in ACDataEngine.mStatus. It also saves the text back to preferences for the next
 * tap. The wheels, buttons and tapped row are fields, so each one refers to the most recent dialog
 * and click.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.aiip.stack.AiipDdfTimeT;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimingItemClick implements OnItemClickListener {
	private static final String Tag = "TimingItemClick";
	private Button okButton;
	private Button cancelButton;
	private View item;

	public TimingItemClick(Context con) {
		this.context = con;
		this.smartCommand = new SmartCommand(con);
	}

	private WheelView hourView;
	private WheelView minuteView;
	private Context context;
	private SmartCommand smartCommand;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// Kept so the OK handler can pass the tapped row to SmartCommand.
		item = view;
		switch (position) {
		case 1: // 开机时间设置
			Log.i(Tag, "开机时间设置");
			// The adapter's static switch state decides whether the row is editable; an unchecked
			// row only logs.
			if (TimingListViewAdapter.powerOnButton.getCheckedStatus()) {
				try {
					SharedPreferences sharedPreferences = context
							.getSharedPreferences("timer", Context.MODE_PRIVATE);
					// A missing entry defaults to "00:00", and an empty stored string opens no
					// dialog. A value that cannot be split and parsed as two integers, e.g. "7",
					// throws on timingStr[1] and falls back to a 0:00 dialog.
					String timePowerOn = sharedPreferences.getString("poweron",
							"00:00");
					UtilLog.d("devB", "TimingItemClick powerOn time:" + timePowerOn);
					if (!TextUtils.isEmpty(timePowerOn)) {
						try {
							String[] timingStr = timePowerOn.split(":");
							int hourPref = Integer.parseInt(timingStr[0]);
							int minutePref = Integer.parseInt(timingStr[1]);
							showDialog(hourPref, minutePref, 0);
						} catch (Exception e) {
							showDialog(0, 0, 0);
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.i(Tag, "未选中checkbox");
			}
			break;
		case 3: // 停机时间设置
			Log.i(Tag, "关机时间设置");
			// Same flow as row 1, using the "poweroff" key and type 1.
			if (TimingListViewAdapter.powerOffButton.getCheckedStatus()) {
				try {
					SharedPreferences sharedPreferences = context
							.getSharedPreferences("timer", Context.MODE_PRIVATE);
					String timePowerOff = sharedPreferences.getString(
							"poweroff", "00:00");
					UtilLog.d("devB", "TimingItemClick powerOn time:" + timePowerOff);
					if (!TextUtils.isEmpty(timePowerOff)) {
						try {
							String[] timingStr = timePowerOff.split(":");
							int hourPref = Integer.parseInt(timingStr[0]);
							int minutePref = Integer.parseInt(timingStr[1]);
							showDialog(hourPref, minutePref, 1);
						} catch (Exception e) {
							showDialog(0, 0, 1);
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * type 0 means power on and 1 means power off; it is carried to the button listener. hour and
	 * minute are used directly as wheel indexes, which works because both adapters start at 0.
	 * Both wheels wrap around.
	 */
	private void showDialog(int hour, int minute, final int type) {
		Dialog dialog = new Dialog(context, R.style.my_dialog_theme);
		dialog.setContentView(R.layout.time_set_power_on);
		dialog.show();
		hourView = (WheelView) dialog.findViewById(R.id.hour);
		minuteView = (WheelView) dialog.findViewById(R.id.minute);
		okButton = (Button) dialog.findViewById(R.id.ok);
		cancelButton = (Button) dialog.findViewById(R.id.cancel);
		hourView.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
		hourView.setCurrentItem(hour);
		hourView.setVisibleItems(3);
		hourView.setCyclic(true);

		minuteView.setVisibleItems(3);
		// Minutes are shown with two digits, e.g. 5 as 05.
		minuteView.setViewAdapter(new NumericWheelAdapter(context, 0, 59,
				"%02d"));
		minuteView.setCurrentItem(minute);
		minuteView.setCyclic(true);
		// One listener serves both buttons and tells them apart by view id.
		ButtonClickListener listener = new ButtonClickListener(dialog, type);
		okButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}

	class ButtonClickListener implements android.view.View.OnClickListener {
		Dialog dialog;
		int type;

		public ButtonClickListener(Dialog dialog, int type) {
			this.dialog = dialog;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				dialog.dismiss();
				break;
			case R.id.ok:
				dialog.dismiss();
				// Wheel indexes equal the values because the adapters start at 0; 23 and 59 fit in
				// a byte.
				byte hour = (byte) hourView.getCurrentItem();
				byte minute = (byte) minuteView.getCurrentItem();
				AiipDdfTimeT time = new AiipDdfTimeT(hour, minute);
				String timePower = null;
				// Builds the "H:MM" text that the row-click code parses back. Only the minute is
				// padded, e.g. 7 and 5 give "7:05".
				if (minute < 10 && minute >= 0) {
					timePower = hour +":"+"0"+minute;
				} else {
					timePower = hour+":"+minute;
				}
				String device = null;
				if (ACDataEngine.mMode == 0
						|| ACDataEngine.mMode == 2) {
					device = ACDataEngine.mControlSingleAc.sn;
				} else {
					device = ACDataEngine.mControlSingleAc.controlAcWeb.acsn;
				}
				// Updates the shared status, sends the time, then saves the text under "poweron"
				// so the next tap on row 1 preloads it.
				if (type == 0) {
					UtilLog.d("devB", "timePowerOff:"+timePower);
					ACDataEngine.mStatus.ac0x050C =timePower;
					smartCommand.setTimingPowerOnTime(time,
							TimingActivity.TimeSetRepeat, item);
					context.getSharedPreferences("timer",
							Context.MODE_PRIVATE).edit()
							.putString("poweron", timePower).commit();
				} else {
					UtilLog.d("devB", "timePowerOn:"+timePower);
					// Power-off counterpart, saved under "poweroff" for row 3.
					ACDataEngine.mStatus.ac0x050E =timePower;
					smartCommand.setTimingPowerOffTime(time,
							TimingActivity.TimeSetRepeat, item);
					context.getSharedPreferences("timer",
							Context.MODE_PRIVATE).edit()
							.putString("poweroff", timePower).commit();
				}
				Log.i(Tag, "hour:" + hour + " minute:" + minute);
				break;

			default:
				break;
			}
		}

	}
}

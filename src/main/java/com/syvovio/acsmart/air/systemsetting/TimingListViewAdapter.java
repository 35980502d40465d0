/*
 * Supplies the rows of the timed power-on and power-off list. The four rows are built once from
 * string resources, and each is drawn with a title, an info text and a CheckButton that is shown
 * only on switch rows. Drawing a row reads timing state from ACDataEngine to set switch states and
 * shows stored times. It also keeps the switches and time titles in fields, so a click on a switch
 * can recolour its matching time row. Clicks go to BasicListOnClickListener, which records the new
 * status in ACDataEngine or in local storage depending on mode, then sends it through SmartCommand
 * with TimingActivity.TimeSetRepeat.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.LocalDataManage;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.CheckButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimingListViewAdapter extends BaseAdapter {
	private static final String Tag = "TimingListViewAdapter";
	private Context context;
	/**
	 * Set to the parent view of the last clicked switch.
	 */
	private View item;
	private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
	private List<Map<String, Object>> data; // 用来绑定布局和适配器的Map列表
	private SmartCommand smartCommand;// 发送智能控制指令操作类
	/**
	 * Static, so it is shared by every adapter instance; assigned when row 0 is bound and read
	 * when row 1 is bound and on click, so row 0 must be drawn before either.
	 */
	static CheckButton powerOnButton;// 定时开机控件
	static CheckButton powerOffButton;// 定时关机控件
	/**
	 * Title of row 1, recoloured by the click listener when the power-on switch changes; it is
	 * only set once row 1 has been bound.
	 */
	private TextView powerOnTextView;// 定时开机文字控件
	private TextView powerOffTextView;// 定时关机文字控件
	
	private Handler mHandler;
	
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	/**
	 * Row data is built once here from resources; the context is later also used for the "timer"
	 * shared preferences and by SmartCommand.
	 */
	public TimingListViewAdapter(Context con) {
		this.context = con;
		mInflater = LayoutInflater.from(context);
		data = getData();
		smartCommand = new SmartCommand(con);
	}

	@Override
	public int getCount() {
		// Always 4, the fixed row count built by getData.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows are fixed and never reordered, so the index serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(Tag, "position:" + position);
		// 下面代码绑定定时开机关机自定义ListView控件
		if (convertView == null) {
			// A recycled view is reused as is; views are still looked up and every field is reset
			// below, so no state from a previous position leaks through.
			convertView = mInflater.inflate(R.layout.timing_listview_item, null);
		}
			TextView titleText = (TextView) convertView.findViewById(R.id.title);
			TextView infoText = (TextView) convertView.findViewById(R.id.info);
			CheckButton switcher = (CheckButton) convertView.findViewById(R.id.switcher); // 自定义的控件类CheckButton
			Map<String, Object> map = data.get(position);

			titleText.setText((String) map.get("title"));
			infoText.setText((String) map.get("info"));

			// Position decides the row's role: 0 power-on switch, 1 power-on time, 2 power-off
			// switch, 3 power-off time; time rows hide the switch so they cannot be toggled.
			switch (position) {
			case 0: // 定时开机
				// A new listener is attached on each bind, so a recycled view always carries the
				// listener for its current position.
				switcher.setOnClickListener(new BasicListOnClickListener(context, position));
				switcher.setVisibility(View.VISIBLE);
				break;
			case 1: // 开机时间
				switcher.setVisibility(View.GONE);
				break;
			case 2: // 定时关机
				switcher.setOnClickListener(new BasicListOnClickListener(context, position));
				switcher.setVisibility(View.VISIBLE);
				break;
			case 3: // 关机时间
				switcher.setVisibility(View.GONE);
				break;
			case 4:// 定时重复
				switcher.setOnClickListener(new BasicListOnClickListener(context, position));
				switcher.setVisibility(View.VISIBLE);
				// Mirrors the repeat setting into TimingActivity.TimeSetRepeat, 1 or 0, which the
				// click listener passes with every timing command.
				if (ACDataEngine.getSingleAc().getTimingOnRepeat() == 1) {// 工作日重复
					switcher.setCheckedStatus(true);
					TimingActivity.TimeSetRepeat = 1;
				} else {// 仅一次
					switcher.setCheckedStatus(false);
					TimingActivity.TimeSetRepeat = 0;
				}
				break;
			default:
				break;
			}

			// 更改定时不可点击时的文字内容
			// 查询当前定时开关机的状态
			int power_on = ACDataEngine.getSingleAc().getTimingPowerOn();
			int power_off = ACDataEngine.getSingleAc().getTimingPowerOff();
			// 控制开关和时间设置的CheckButton
			// 只有定时开关机按钮显示状态
			if (position == 0) {// 定时开机
				// Only an engine value of exactly 1 shows the switch as on; 0 or any other value
				// shows it off.
				switcher.setCheckedStatus(power_on == 1 ? true : false);
				// Kept so the time row and the click listener can read this switch's state later.
				powerOnButton = switcher;// 对开机控件赋值
				UtilLog.e("zaokun", "开机" + power_on);
			} else if (position == 2) {// 定时关机
				switcher.setCheckedStatus(power_off == 1 ? true : false);
				powerOffButton = switcher;// 对关机控件赋值
				UtilLog.e("zaokun", "关机" + power_off);
			}

			// 显示开关机时间
			if (position == 1) {
				// The title turns grey (0xad on each channel) while the power-on switch is off and
				// black while it is on; this reads powerOnButton, so row 0 must already have been
				// bound.
				powerOnTextView = titleText;
				if (!powerOnButton.getCheckedStatus()) {
					titleText.setTextColor(Color.rgb(0xad, 0xad, 0xad));
				} else {
					titleText.setTextColor(Color.BLACK);
				}
				// Any exception here, such as a null status value reaching contains, is printed
				// and leaves the info text as taken from the row map.
				try {
					String timePowerOn = "";
					// In mode 1 a value such as "08:30" contains ':' and is shown as is and cached
					// under "poweron". A value without ':' falls back to the time_set_on prefix
					// plus the cached time, or "00:00" if nothing was cached; other modes always
					// use that fallback.
					if (ACDataEngine.mMode == 1) {//云端联网
						timePowerOn = ACDataEngine.mStatus.ac0x050C;
						if (timePowerOn.contains(":")) {
							// commit writes synchronously, so the cached time is on disk before
							// the text is shown.
							context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit()
									.putString("poweron", timePowerOn).commit();
						} else {
							timePowerOn = context.getString(R.string.time_set_on)
									+ context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweron",
											"00:00");
						}
					} else {
						timePowerOn = context.getString(R.string.time_set_on)
								+ context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweron",
										"00:00");
					}
					infoText.setText(timePowerOn);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (position == 3) {
				// Same steps as row 1 for power-off, using ac0x050E, the "poweroff" key and the
				// time_set_off prefix; this depends on row 2 having set powerOffButton.
				powerOffTextView = titleText;
				if (!powerOffButton.getCheckedStatus()) {
					titleText.setTextColor(Color.rgb(0xad, 0xad, 0xad));
				} else {
					titleText.setTextColor(Color.BLACK);
				}
				try {
					String timePowerOff = "";
					if (ACDataEngine.mMode == 1) {//云端联网
						timePowerOff = ACDataEngine.mStatus.ac0x050E;
						if (timePowerOff.contains(":")) {
							context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit()
									.putString("poweroff", timePowerOff).commit();
						} else {
							timePowerOff = context.getString(R.string.time_set_off)
									+ context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweroff",
											"00:00");
						}
					} else {
						timePowerOff = context.getString(R.string.time_set_off)
								+ context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweroff",
										"00:00");
					}
					infoText.setText(timePowerOff);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		return convertView;
	}

	/**
	 * Builds the four rows in display order. The info values of the time rows are placeholders
	 * that getView replaces unless reading the stored time throws.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		String title = context.getResources().getString(R.string.timinglistviewadapter_title_open); // 定时开机
		String info = context.getResources().getString(R.string.timinglistviewadapter_info_open);
		String info2 = context.getResources().getString(R.string.timinglistviewadapter_open_settime); // 开机时间
		String title2 = context.getResources().getString(R.string.timinglistviewadapter_title_close); // 定时关机
		String info3 = context.getResources().getString(R.string.timinglistviewadapter_info_close);
		String info4 = context.getResources().getString(R.string.timinglistviewadapter_close_settime); // 关机时间
		// 定时开机区块
		map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("info", info);
		list.add(map);
		// 开机时间区块
		map = new HashMap<String, Object>();
		map.put("title", info2);
		map.put("info", "11:00");
		list.add(map);
		// 定时关机区块
		map = new HashMap<String, Object>();
		map.put("title", title2);
		map.put("info", info3);
		list.add(map);
		// 关机时间区块
		map = new HashMap<String, Object>();
		map.put("title", info4);
		map.put("info", "19:00");
		list.add(map);

		return list;
	}

	/**
	 * Remembers the row position it was built for; as an inner class it uses the adapter's
	 * smartCommand and the switch and title fields.
	 */
	public class BasicListOnClickListener implements View.OnClickListener {
		int position;
		Context context;

		public BasicListOnClickListener(Context mcontext, int mposition) {
			this.position = mposition;
			this.context = mcontext;
		}

		public void onClick(View v) {

			item = (View) v.getParent();
			CheckButton checkButton = (CheckButton) v;
			// The switch's checked state at click time becomes status 1, otherwise 0.
			byte status = (byte) (checkButton.getCheckedStatus() == true ? 1 : 0);
			Log.i("Tag", "定时开关机状态：" + status);
			switch (position) {
			case 0: // 定时开机
				Log.i(Tag, "定时开机");
				// Modes other than 0 and 2 write the status as a string into the engine, for
				// example "1" into ac0x050B. Modes 0 and 2 persist it through LocalDataManage
				// under "isTimingPowerOn".
				if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {//云端联网
					ACDataEngine.mStatus.ac0x050B = status+"";
				} else {//未联网需要存储状态
					LocalDataManage lDataManage = new LocalDataManage(context);
					lDataManage.save("isTimingPowerOn", status);
				}
				// The command also carries the repeat flag last written to
				// TimingActivity.TimeSetRepeat.
				smartCommand.setTimingPowerOn(status,TimingActivity.TimeSetRepeat, checkButton);
				// Recolours row 1's title to match; powerOnTextView is only set once row 1 has
				// been bound.
				if (powerOnButton.getCheckedStatus()) {
					powerOnTextView.setTextColor(Color.BLACK);
				} else {
					powerOnTextView.setTextColor(Color.rgb(0xad, 0xad, 0xad));
				}
				break;
			case 2: // 定时关机
				Log.i(Tag, "定时关机");
				// Same split as power-on: the engine field ac0x050D outside modes 0 and 2,
				// otherwise local storage under "isTimingPowerOff".
				if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {//云端联网
					ACDataEngine.mStatus.ac0x050D = status+"";
				}else{//非云端联网需要存储状态
					LocalDataManage lDataManage1 = new LocalDataManage(context);
					lDataManage1.save("isTimingPowerOff", status);
				}
				smartCommand.setTimingPowerOff(status,TimingActivity.TimeSetRepeat, checkButton);
				// Recolours row 3's title, which is only set once row 3 has been bound.
				if (powerOffButton.getCheckedStatus()) {
					powerOffTextView.setTextColor(Color.BLACK);
				} else {
					powerOffTextView.setTextColor(Color.rgb(0xad, 0xad, 0xad));
				}
				break;
			default:
				break;
			}
		}
	}
}

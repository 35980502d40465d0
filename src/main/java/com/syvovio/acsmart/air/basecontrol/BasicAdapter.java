/*
 * Feeds a five-row list of air-conditioner basic controls: row 0 horizontal and vertical swing,
 * row 1 sleep, row 2 air clean, row 3 electric heating and row 4 wind speed. getData builds the
 * row titles in that order, and getView picks a layout per row, reads the current unit state from
 * ACDataEngine.getSingleAc() and sets switches, icons and overlays from it. Click listeners turn
 * user input into BasicCommand calls. Public fields hold the views from each row's latest bind,
 * and the row 2 and 3 click handler updates icons through them.
 */
package com.syvovio.acsmart.air.basecontrol;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.IConstants;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.RecordHabitUtil;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.air.widget.WindButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicAdapter extends BaseAdapter implements IConstants {

	private static final String Tag = "BasicAdapter";

	private LayoutInflater mInflater;

	/**
	 * One title map per row, where the list index is the row position; every position test in
	 * getView depends on this order.
	 */
	private List<Map<String, Object>> data;

	private Context mContext;

	private BasicCommand basicCommand;

	/**
	 * mContext must be assigned before getData runs, because getData calls mContext.getString; it
	 * also fills data so getCount works right away.
	 */
	public BasicAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		getData();
		basicCommand = new BasicCommand(context);
	}

	@Override
	public int getCount() {
		// Always 5 after construction, since getData adds exactly five maps.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * These fields are assigned in getView each time their row is bound, so they point at the
	 * views from the latest bind and stay null until that row is first shown.
	 */
	public CheckButton mShuiPingFengXiangButton;
	public CheckButton mVerticalButton;

	public CheckButton mDianJiaReButton;
	public ImageView mDianJiaReImage;
	public ImageView overlayViewElectriHot;
	CheckButton mseekButtonElectriHot;
	public CheckButton mRenGongShuiMianButton;
	public WindButton mFengSuWindButton;
	private ImageView mFreshImage;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(Tag, "position:" + position);

		// The adapter declares no view types, so a recycled view may come from a row with another
		// layout. The holder fields that only one layout fills reveal which layout it was, and a
		// mismatch sets isNull so a fresh view is inflated.
		ViewHolder holder = null;
		boolean isNull = true;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
			if (holder == null)
				isNull = true;
			else if (position == 0
					&& (holder.mShuiPingFengXiangButton == null || holder.mVerticalButton == null))

				isNull = true;
			else if (position == 1 || position == 2 || position == 3)
				if (holder.mseekButton == null)
					isNull = true;
				else
					isNull = false;
			else if (position == 4)
				if (holder.mChangeButton == null)
					isNull = true;
				else
					isNull = false;
			else
				isNull = false;
		}

		// Three layouts are used: a wind button for row 4, two check buttons for row 0, and a
		// switch with icon and overlay for rows 1 to 3.
		if (isNull) {
			holder = new ViewHolder();
			if (position == 4) {
				convertView = mInflater.inflate(R.layout.basic_listitem_changebutton1, null);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.basicListTextView);
				holder.mChangeButton = (WindButton) convertView.findViewById(R.id.basicListChangeButton1);
				// Configures the WindButton with a drawable name prefix and six states, matching
				// the six speed levels handled below.
				holder.mChangeButton.SetFile("widget_windbutton_");
				holder.mChangeButton.SetTotal(6);
			} else if (position == 0) {
				convertView = mInflater.inflate(R.layout.basic_listitem_changebutton2, null);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.basicListTextView);
				holder.mShuiPingFengXiangButton = (CheckButton) convertView.findViewById(R.id.basicListChangeButton1);
				holder.mVerticalButton = (CheckButton) convertView.findViewById(R.id.basicListChangeButton2);
				holder.overlay_fengxiang = (ImageView) convertView.findViewById(R.id.overlay_fengxiang);
				holder.overlay_fengxiang_ver = (ImageView) convertView.findViewById(R.id.overlay_fengxiang_ver);
			} else {
				convertView = mInflater.inflate(R.layout.basic_listitem_seekbutton, null);
				holder.resultView = (TextView) convertView.findViewById(R.id.setting_result);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.basicListTextView);
				holder.overlay = (ImageView) convertView.findViewById(R.id.overlay);
				holder.mseekButton = (CheckButton) convertView.findViewById(R.id.switcher_basic);
				// All three branches look up the same icon id; the row only decides which picture
				// is set later.
				if (position == 3) {
					holder.icon = (ImageView) convertView.findViewById(R.id.basic_item_icon);
				} else if (position == 1) {
					holder.icon = (ImageView) convertView.findViewById(R.id.basic_item_icon);
				} else if (position == 2) {
					holder.icon = (ImageView) convertView.findViewById(R.id.basic_item_icon);
				}
			}
			convertView.setTag(holder);
		}
		// The background is reset on every bind, whether the view was reused or newly inflated.
		convertView.setBackgroundResource(R.drawable.list_item_background);
		Map<String, Object> itemMap = data.get(position);
		if (position == 4) {

			// fengsu
			holder.titleTextView.setText((String) itemMap.get("title"));
			int speed = ACDataEngine.getSingleAc().getWindSpeed();

			// Maps engine speeds 0 to 5 onto button states 1 to 6, and any other value falls back
			// to state 1. For example, speed 3 gives state 4.
			int stateNum;
			if (speed == 0) {

				stateNum = 1;
			} else if (speed == 1) {

				stateNum = 2;
			} else if (speed == 2) {

				stateNum = 3;
			} else if (speed == 3) {

				stateNum = 4;
			} else if (speed == 4) {

				stateNum = 5;
			} else if (speed == 5) {

				stateNum = 6;
			}

			else
				stateNum = 1;

			holder.mChangeButton.SetNum(stateNum);

			String content = "01: 刷新风速按钮:"+stateNum;
			// Appends a line with the shown state to the record file through RecordHabitUtil.
			RecordHabitUtil.writeGroupSwitchFile(content);
			holder.mChangeButton.invalidate();
			mFengSuWindButton = holder.mChangeButton;

			// A new listener is installed on every bind. It reads the state the button now reports
			// and sends that state minus one as the speed, so state 6 sends speed 5. A state
			// outside 1 to 6 sends nothing and shows no toast.
			holder.mChangeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					WindButton mButton = (WindButton) v;
					int stateNum = mButton.getStateNum();

					String contentString = "设置风速:"+stateNum;
					RecordHabitUtil.writeGroupSwitchFile(contentString);

					Log.i(Tag, "设置风速 state:" + stateNum);

					if (stateNum == 1) {
						basicCommand.setWindSpeed(0, mButton);
						Toast.makeText(mContext, mContext.getString(R.string.open_wind_level1), Toast.LENGTH_SHORT)
								.show();

					} else if (stateNum == 2) {
						basicCommand.setWindSpeed(1, mButton);
						Toast.makeText(mContext, mContext.getString(R.string.open_wind_level2), Toast.LENGTH_SHORT)
								.show();
					} else if (stateNum == 3) {
						basicCommand.setWindSpeed(2, mButton);
						Toast.makeText(mContext, mContext.getString(R.string.open_wind_level3), Toast.LENGTH_SHORT)
								.show();
					} else if (stateNum == 4) {
						basicCommand.setWindSpeed(3, mButton);
						Toast.makeText(mContext, mContext.getString(R.string.open_wind_level4), Toast.LENGTH_SHORT)
								.show();
					} else if (stateNum == 5) {
						basicCommand.setWindSpeed(4, mButton);
						Toast.makeText(mContext, mContext.getString(R.string.open_wind_level5), Toast.LENGTH_SHORT)
								.show();
					} else if (stateNum == 6) {
						Toast.makeText(mContext, mContext.getString(R.string.open_wind_level6), Toast.LENGTH_SHORT)
								.show();
						basicCommand.setWindSpeed(5, mButton);
					}
				}
			});

		} else if (position == 0) {
			// fengxiang
			holder.titleTextView.setText((String) itemMap.get("title"));

			// Only a horizontal wind value of exactly 1 counts as on; any other value shows the
			// button unchecked.
			if (ACDataEngine.getSingleAc().getHorizontalWind() == 1) {
				holder.mShuiPingFengXiangButton.setCheckedStatus(true);
			} else {
				holder.mShuiPingFengXiangButton.setCheckedStatus(false);
			}

			// The concatenation yields "1243679", and the test is a substring match on the decimal
			// text of devicetype. Single-digit types 1, 2, 3, 4, 6, 7 and 9 pass, and so does any
			// longer value whose digits occur in that order, such as 24. The empty branch leaves
			// the overlay and enabled state as they already are.
			String shuiping = "1" + "2" + "4" + "3" + "6" + "7" + "9";
			if (shuiping.contains(ACDataEngine.getSingleAc().devicetype + "")) {

			} else {
				holder.overlay_fengxiang.setVisibility(View.VISIBLE);
				// ImageView.setAlpha(int) takes 0 to 255, so 192 draws the overlay at
				// three-quarter opacity.
				holder.overlay_fengxiang.setAlpha(192);
				holder.mShuiPingFengXiangButton.setEnabled(false);
			}

			mShuiPingFengXiangButton = holder.mShuiPingFengXiangButton;
			holder.mShuiPingFengXiangButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckButton mButton = (CheckButton) v;
					if (mButton.getCheckedStatus()) {
						Log.i(Tag, "打开水平风向");
						// Sends 1 when the button reports checked and 0 otherwise.
						basicCommand.setHorizontalWind(1);
					} else {
						basicCommand.setHorizontalWind(0);
						Log.i(Tag, "关闭水平风向");
					}
				}
			});

			// The string is "1245678910"; the digit 3 is absent, so type 3 gets the vertical
			// control greyed out and disabled, while type 10 passes through its "10" substring.
			String chuizhi = "1" + "2" + "4" + "5" + "6" + "7" + "8" + "9" + "10";

			if (chuizhi.contains(ACDataEngine.getSingleAc().devicetype + "")) {

			} else {
				holder.overlay_fengxiang_ver.setVisibility(View.VISIBLE);
				holder.overlay_fengxiang_ver.setAlpha(192);
				holder.mVerticalButton.setEnabled(false);
			}

			if (ACDataEngine.getSingleAc().getVerticalWind() == 1) {
				holder.mVerticalButton.setCheckedStatus(true);
			} else {
				holder.mVerticalButton.setCheckedStatus(false);
			}

			mVerticalButton = holder.mVerticalButton;
			holder.mVerticalButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckButton mButton = (CheckButton) v;
					if (mButton.getCheckedStatus()) {
						basicCommand.setVerticalWind(1);
					} else {
						basicCommand.setVerticalWind(0);
					}
				}
			});

		} else {
			holder.titleTextView.setText((String) itemMap.get("title"));
			// Each bind creates a listener bound to this row's position, which selects the sleep,
			// air-clean or heating branch on click.
			holder.mseekButton.setOnClickListener(new BasicListOnClickListener(mContext, position));
			if (position == 3) {
				mDianJiaReButton = holder.mseekButton;
				// The icon is first set to off and then replaced by the real-time heating state a
				// few lines down, so a reused view never keeps an earlier icon.
				holder.icon.setImageResource(R.drawable.basic_heat_off);
				mDianJiaReImage = holder.icon;
				overlayViewElectriHot = holder.overlay;
				mseekButtonElectriHot = holder.mseekButton;

				// 电加热状态
				int electricalHeating = ACDataEngine.getSingleAc().getElectricalHeating();
				UtilLog.i("zaokun", "电加热状态：" + electricalHeating);
				if (electricalHeating == 1) {
					if (!holder.mseekButton.getCheckedStatus()) {
						holder.mseekButton.setCheckedStatus(true);
					}
				} else {
					if (holder.mseekButton.getCheckedStatus()) {
						holder.mseekButton.setCheckedStatus(false);
					}
				}

				// 电加热实时状态
				if (ACDataEngine.getSingleAc().getElectricalHeating_Real() == 1) {
					holder.icon.setImageResource(R.drawable.basic_heat_on);
				} else {
					holder.icon.setImageResource(R.drawable.basic_heat_off);
				}

				// Mode 2 covers the row with an overlay and forces heating off, mode 1 leaves it
				// usable, and any other mode only covers it. The overlay's empty click listener
				// consumes taps so they never reach the switch beneath.
				int mode = ACDataEngine.getSingleAc().getMode();
				if (mode == 2) {
					holder.overlay.setVisibility(View.VISIBLE);
					holder.overlay.setAlpha(192);
					holder.overlay.setOnClickListener(new View.OnClickListener() {//防止按键穿透
						@Override
						public void onClick(View arg0) {
							
						}
					});
					
					// The off command is sent only when the switch was checked, so repeated binds
					// in mode 2 send it at most once until heating is turned on again.
					if (holder.mseekButton.getCheckedStatus()) {
						holder.mseekButton.setCheckedStatus(false);
						basicCommand.setElectricalHeating(0, holder.mseekButton);
					}

				} else if (mode == 1) {
					holder.overlay.setVisibility(View.INVISIBLE);
				} else {
					holder.overlay.setVisibility(View.VISIBLE);
					holder.overlay.setAlpha(192);
					holder.overlay.setOnClickListener(new View.OnClickListener() {//解决点击穿透问题
						@Override
						public void onClick(View arg0) {
							
						}
					});
				}
			} else if (position == 1) {
				mRenGongShuiMianButton = holder.mseekButton;
				// Sleep always shows the same icon regardless of state, and its overlay is always
				// hidden.
				holder.icon.setImageResource(R.drawable.basic_sleep_on);
				holder.overlay.setVisibility(View.INVISIBLE);

				int sleep = ACDataEngine.getSingleAc().getSleep();
				UtilLog.i("zaokun", "刷新sleep" + sleep + "mseekButton.getState()" + holder.mseekButton.getCheckedStatus());
				if (sleep == 1) {
					if (!holder.mseekButton.getCheckedStatus()) {
						holder.mseekButton.setCheckedStatus(true);
					}
				} else {
					if (holder.mseekButton.getCheckedStatus()) {
						holder.mseekButton.setCheckedStatus(false);
					}
				}
			} else if (position == 2) {
				// Starts with the grey air-clean icon, which is replaced by the coloured one only
				// when the engine reports air refresh as 1.
				holder.icon.setImageResource(R.drawable.air_cleaner_gray);
				mFreshImage = holder.icon;
				if(ACDataEngine.getSingleAc()!=null){
					// Device type 5 greys out and disables air clean; every other type re-enables
					// it, which also undoes the disabled state left on a reused view.
					switch (ACDataEngine.getSingleAc().getDeviceType()) {
					case 5:
						holder.overlay.setVisibility(View.VISIBLE);
						holder.overlay.setAlpha(192);
						holder.mseekButton.setEnabled(false);
						break;

					default:
						holder.overlay.setVisibility(View.INVISIBLE);
						holder.mseekButton.setEnabled(true);
						break;
					}
				}



				if (ACDataEngine.getSingleAc().getAirRefresh() == 1) {
					holder.icon.setImageResource(R.drawable.air_cleaner);
					if (!holder.mseekButton.getCheckedStatus()) {
						holder.mseekButton.setCheckedStatus(true);
					}
				} else {
					if (holder.mseekButton.getCheckedStatus()) {
						holder.mseekButton.setCheckedStatus(false);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Each layout fills only its own subset of these fields and leaves the rest null, and
	 * getView's reuse test relies on that.
	 */
	class ViewHolder {
		TextView titleTextView;
		TextView resultView;
		CheckButton mseekButton;
		WindButton mChangeButton;
		CheckButton mShuiPingFengXiangButton;
		CheckButton mVerticalButton;
		ImageView overlay;
		ImageView icon;
		ImageView overlay_fengxiang;
		ImageView overlay_fengxiang_ver;
	}

	/**
	 * Builds a fresh list of five title maps in row order and installs it as data. The previous
	 * list is cleared first, so any caller still holding it sees it emptied. The map created at
	 * the declaration is replaced before use.
	 */
	public List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();

		map = new HashMap<String, Object>();
		map.put("title", mContext.getString(R.string.wind_orentation));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", mContext.getString(R.string.ac_sleep));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", mContext.getString(R.string.air_clean));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", mContext.getString(R.string.elect_heating));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", mContext.getString(R.string.wind_speed));
		list.add(map);

		if (data != null) {
			data.clear();
		}
		data = list;
		return list;
	}

	/**
	 * Returns the label for the current mode, with automode 1 taking priority over mode. For
	 * example, mode 3 with smartMode 2 yields the auto label, and it is also written into
	 * BasicFunction.modeView. If that write throws, the exception is printed, setText fails before
	 * modeName is reassigned, and the wet label is returned. Modes 4 and 5 share the wind label,
	 * and any unknown mode logs an error and falls back to auto.
	 */
	public String getModeText2() {
		int mode = ACDataEngine.getSingleAc().getMode();
		int automode = ACDataEngine.getSingleAc().getAutoMode();
		String modeName = "";

		UtilLog.d("getModeText2 mode ==  " + mode + "  automode == " + automode);

		if (automode == 1) {
			modeName = mContext.getString(R.string.auto_mode);

		} else {

			switch (mode) {
			case 1:
				modeName = mContext.getString(R.string.warm_mode);
				break;
			case 2:
				modeName = mContext.getString(R.string.cool_mode);
				break;
			case 3:
				modeName = mContext.getString(R.string.wet_mode);
				// 智能除湿值为1或2时按自动模式显示
				byte smartMode = ACDataEngine.getSingleAc().getSmartMode();
				if (smartMode == 2 || smartMode == 1) {
					try {
						BasicFunction.modeView.setText(mContext.getString(R.string.auto_mode));
						modeName = mContext.getString(R.string.auto_mode);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				break;
			case 4:
				modeName = mContext.getString(R.string.wind_mode);
				break;

			case 5:
				modeName = mContext.getString(R.string.wind_mode);
				break;
			default:
				modeName = mContext.getString(R.string.auto_mode);
				Log.e(Tag, "未获取到基本模式信息");
				break;
			}
			UtilLog.i("zaokun", "模式：" + modeName);
		}
		return modeName;
	}

	/**
	 * Handles clicks on the switches of rows 1 to 3, using the position given at bind time; any
	 * other position does nothing.
	 */
	public class BasicListOnClickListener implements View.OnClickListener {

		int position;
		Context context;

		public BasicListOnClickListener(Context mcontext, int mposition) {
			this.position = mposition;
			this.context = mcontext;
		}

		@Override
		public void onClick(View v) {

			CheckButton mseekButton = (CheckButton) v;
			switch (position) {
			case 1:
				if (mseekButton.getCheckedStatus()) {
					Log.i(Tag, "打开睡眠");
					// Sleep gets the button along with the value, unlike air clean, which sends
					// only the byte.
					basicCommand.setSleep((byte) 1, mseekButton);
				} else {
					Log.i(Tag, "关闭睡眠");
					basicCommand.setSleep((byte) 0, mseekButton);
				}
				break;
			case 2:
				if (mseekButton.getCheckedStatus()) {
					Log.i(Tag, "打开空清");
					basicCommand.setAirFresh((byte) 1);

					// The icon is switched right after the command is sent, without waiting for a
					// status update, and targets the row 2 icon from its latest bind.
					if (mFreshImage != null) {
						try {
							mFreshImage.setImageResource(R.drawable.air_cleaner);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					Log.i(Tag, "关闭空清");
					basicCommand.setAirFresh((byte) 0);

					if (mFreshImage != null) {
						try {
							mFreshImage.setImageResource(R.drawable.air_cleaner_gray);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				break;
			case 3:
				if (mseekButton.getCheckedStatus()) {
					// Heating sends 1 or 0 with the button and swaps the icon from the row 3 bind,
					// matching the mode handling in getView.
					basicCommand.setElectricalHeating(1, mseekButton);
					Log.i(Tag, "打开电加热");

					if (mDianJiaReImage != null) {
						try {
							mDianJiaReImage.setImageResource(R.drawable.basic_heat_on);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					Log.i(Tag, "关闭电加热");
					basicCommand.setElectricalHeating(0, mseekButton);

					if (mDianJiaReImage != null) {
						try {
							mDianJiaReImage.setImageResource(R.drawable.basic_heat_off);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
				break;
			default:
				break;
			}
		}

	}

}

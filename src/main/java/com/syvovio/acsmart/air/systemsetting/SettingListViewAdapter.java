/*
 * Feeds the settings ListView from two parallel tables of string ids, TITLES and INFOS, so index i
 * of each belongs to row i. getView fills a recycled or newly inflated row from those tables. For
 * row 7 it swaps in the twelfth title and info when the current unit's device type is above 3.
 * getItem only reports the default title.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;

/**
 * The eleven rows of the settings menu, in the order whose positions SystemSettingItemClick
 * reads: about, timer, device management, switch user, personal info, network setting, built-in
 * Wi-Fi password, home position or module update, smart mode, parameters, software update.
 */
public class SettingListViewAdapter extends BaseAdapter {
	/**
	 * Must stay eleven entries long and in step with INFOS, since getCount takes its length from
	 * here and getView indexes both arrays by the same position.
	 */
	private static final int[] TITLES = { R.string.system_setting_list_item_titile1,
			R.string.system_setting_list_item_titile2, R.string.system_setting_list_item_titile3,
			R.string.system_setting_list_item_titile4, R.string.system_setting_list_item_titile5,
			R.string.system_setting_list_item_titile6, R.string.system_setting_list_item_titile7,
			R.string.system_setting_list_item_titile8, R.string.system_setting_list_item_titile9,
			R.string.system_setting_list_item_titile10, R.string.system_setting_list_item_titile11 };
	private static final int[] INFOS = { R.string.system_setting_list_item_info1,
			R.string.system_setting_list_item_info2, R.string.system_setting_list_item_info3,
			R.string.system_setting_list_item_info4, R.string.system_setting_list_item_info5,
			R.string.system_setting_list_item_info6, R.string.system_setting_list_item_info7,
			R.string.system_setting_list_item_info8, R.string.system_setting_list_item_info9,
			R.string.system_setting_list_item_info10, R.string.system_setting_list_item_info11 };
	private Context context;
	private LayoutInflater mInflater;

	public SettingListViewAdapter(Context con) {
		context = con;
		mInflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		// Gives the default title text even for row 7, where getView may show the replacement.
		return context.getString(TITLES[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.system_setting_listview_item2, null);
		}
		// Both texts are set on every call, whether the row is new or recycled, so a recycled row
		// never keeps another position's text.
		int title = TITLES[position];
		int info = INFOS[position];
		// Row 7 opens the module update for device types other than 1 to 3.
		ControlSingleAc singleAc = ACDataEngine.getSingleAc();
		// With no selected unit, or a type of 3 or less, the row keeps its default; type 4 or
		// higher gets the replacement.
		if (position == 7 && singleAc != null && singleAc.getDeviceType() > 3) {
			title = R.string.system_setting_list_item_titile12;
			info = R.string.system_setting_list_item_info12;
		}
		((TextView) convertView.findViewById(R.id.title)).setText(title);
		((TextView) convertView.findViewById(R.id.info)).setText(info);
		return convertView;
	}
}

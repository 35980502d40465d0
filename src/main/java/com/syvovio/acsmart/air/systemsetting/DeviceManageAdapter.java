/*
 * Feeds a list view with one row per cloud device known to the application. Each row is a map
 * holding nickname, acid, online status, serial number and online-network flag. getData rebuilds
 * that list from the application's device list, and refreshUI reloads it and redraws. Row delete
 * buttons and the public actions all delegate to a new DeviceManageButtonClickListener that shares
 * the same data list and holds the remove, registration and group logic. queryGroup asks the
 * server for a serial number's group before starting registration.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description: The client device list.
 * 
 */
public class DeviceManageAdapter extends BaseAdapter{
	private static final String Tag = "DeviceManageAdapter";

	/**
	 * Replaced rather than refilled on each getData call. getCount, getItem and getView read it
	 * directly.
	 */
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater;
	private Context context;

	public DeviceManageAdapter(Context con) {
		Log.i(Tag, "DeviceManageAdapter()");
		context = con;
		mInflater = LayoutInflater.from(context);
		// Fills data before the list view can call getCount, which reads data.size().
		getData();

	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView titleTextView = null;
		Button acMoveTo = null;
		String titileString = null;

		Log.i(Tag, "position:" + position);

		// The list view reuses rows, so only a null convertView is inflated. The title, button
		// background, visibility and listener are set again for every position.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.device_manager_listview_item_new, null);
		}
		titleTextView = (TextView) convertView.findViewById(R.id.ac_title);
		acMoveTo = (Button) convertView.findViewById(R.id.ac_move_image2);
		titileString = (String) data.get(position).get("nickname");

		titleTextView.setText(titileString);
		acMoveTo.setBackgroundResource(R.drawable.delete_account);
		acMoveTo.setVisibility(View.VISIBLE);
		// A new listener on every bind captures this row's position and the current data list for
		// the delete action.
		acMoveTo.setOnClickListener(new DeviceManageButtonClickListener(context,
				position, data));

		return convertView;
	}

	/**
	 * @Title: onAcManageClick
	 * @Description: TODO(点击显示修改分组名称界面)
	 */
	public void onAcManageClick() {
		new DeviceManageButtonClickListener(context, 0, data).onAcManage();
	}

	/**
	 * @Title: queryGroup
	 * @Description: TODO(依据sn从服务器查找该设备是否在在分组)
	 * @param productName
	 * @param serialNumber
	 */
	public void queryGroup(final String productName,
			final String serialNumber) {
		// The group lookup runs in airControl and its string result is handed to uiCallback.
		AsyncTaskControl control = new AsyncTaskControl(context, null);
		AsyncTaskControl.IAirControl air = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// 用sn查询该设备的分组
				List<String> sn = new ArrayList<String>();
				sn.add(serialNumber);
				Utils util = new Utils();
				String result = util.getGroups(sn);
				return result;
			}
		};

		// 返回结果含有"gid"时表示该设备已在分组中
		AsyncTaskControl.IUiCallback callBack = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				// An empty or null reply starts nothing. A reply containing "gid" registers
				// directly (flag true), and any other reply takes the path that first assigns a
				// group (flag false).
				if (!TextUtils.isEmpty(ret)) {
					if (ret.contains("gid")) {
						new DeviceManageButtonClickListener(context, 0, data)
								.regDevice(productName, serialNumber, true);
					} else {
						new DeviceManageButtonClickListener(context, 0, data)
								.regDevice(productName, serialNumber, false);
					}
				}
			}
		};
		control.execute(air, callBack);
	}

	public void onAcRemoveClick(int position) {
		new DeviceManageButtonClickListener(context, position, data)
				.onAcRemove();
	}

	/**
	 * Linear search of the application's device list. "error" marks a serial number with no
	 * matching device, and getData then leaves the acid key out of that row.
	 */
	private static String getAcidFromSn(String sn) {
		String acid;
		for (Device dev : AirApplication.getInstance().getDevList()) {
			if (dev.acsn.equals(sn)) {
				acid = dev.acid;
				return acid;
			}
		}
		acid = "error";
		return acid;
	}

	/**
	 * @Title: getData
	 * @Description: TODO(本地获取需要显示的设备信息)
	 */
	public List<Map<String, Object>> getData() {
		// Only mode 1 fills rows. Any other mode returns an empty list, and an exception part way
		// through returns the rows built so far.
		if (data != null) {
			data.clear();
		}
		data = new ArrayList<Map<String, Object>>();
		try {
			if (ACDataEngine.mMode == 1) {
				LinkedList<Device> mListDevices = AirApplication.getInstance()
						.getDevList();
				for (Device dev : mListDevices) {
					Map<String, Object> map = new HashMap<String, Object>();
					if (TextUtils.isEmpty(dev.acnickname)) {
						// Without a nickname the title is the serial number from index 20 on, e.g.
						// a 24-character serial shows its last 4 characters. A serial shorter than
						// 20 characters throws, which ends the loop.
						map.put("nickname", dev.acsn.substring(20));
					} else {
						map.put("nickname", dev.acnickname);
					}
					String sn = dev.acsn;
					String s = getAcidFromSn(sn);
					if (!s.equals("error")) {
						map.put("acid", s);
					}
					map.put("online", dev.status);
					map.put("sn", sn);
					map.put("onlinenet", dev.acOnlineNet);
					data.add(map);
				}
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Rebuilds data from the device list and then notifies the list view so it redraws with the
	 * new rows.
	 */
	public void refreshUI(String selectGroupName) {
		getData();
		notifyDataSetChanged();
	}
}

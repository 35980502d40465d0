/*
 * getData fills the shared static rows according to ACDataEngine.mMode: direct mode reads the
 * engine's IPP device list, remote mode reads AirApplication's cloud devices, and each row is a
 * map of text values under fixed keys. getView only reads those keys, so every key put in getData
 * must be present in every row. Each bound row gives its net icon and arrive button an
 * OnItemClickLisnter holding the shared list and its position.
 */
package com.syvovio.acsmart.air.page1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.UtilTools;
import com.syvovio.group.GroupInfo;
import com.syvovio.ippmodel.IppAirConditionner;
import com.syvovio.ippmodel.IppDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备列表适配器
 * One row per device: the cloud devices of AirApplication in remote mode, the IPP devices found
 * on the LAN in direct mode. The rows are static so the engine and the other screens index the
 * same list by position.
 */
public class DevListAdapter extends BaseAdapter {

	/**
	 * Static, so every adapter shares one list; each getData clears and refills it in place.
	 */
	public static List<Map<String, Object>> data;

	private Context context;
	private LayoutInflater mInflater;

	public DevListAdapter(Context con) {
		context = con;
		mInflater = LayoutInflater.from(context);
		// Rows are built once here; a later device change shows only after getData runs again.
		getData();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; every view is set below, so no value from an earlier row
		// remains.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.start_dev_list_item_new, null);
		}
		Map<String, Object> map = data.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.device);
		TextView group = (TextView) convertView.findViewById(R.id.ac_groupname);
		TextView online = (TextView) convertView.findViewById(R.id.online);
		ImageView status = (ImageView) convertView.findViewById(R.id.ac_online_image_status);
		ImageView net = (ImageView) convertView.findViewById(R.id.ac_online_image_net);
		Button arrive = (Button) convertView.findViewById(R.id.ac_btn_image);

		title.setText(map.get("title").toString());
		// "groupname" is the group name in brackets; "()" means no group.
		String gname = map.get("groupname").toString();
		group.setText(gname.length() > 2 ? gname : "");
		String onlineStr = map.get("online").toString();
		online.setText(onlineStr);
		// Any status text other than the online string shows the off icon.
		status.setImageResource(onlineStr.equals(context.getString(R.string.online))
				? R.drawable.aconline_on : R.drawable.aconline_off);
		net.setImageResource("true".equals(map.get("onlinenet").toString())
				? R.drawable.online_on : R.drawable.online_off);
		arrive.setText(map.get("poitment").toString());

		// A new listener is made on every bind, holding the shared list and this position.
		OnItemClickLisnter listener = new OnItemClickLisnter(context, data, position, this);
		net.setOnClickListener(listener);
		arrive.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Rebuilds the rows from the current devices and groups.
	 */
	public List<Map<String, Object>> getData() {
		if (data == null) {
			data = new ArrayList<Map<String, Object>>();
		}
		// Cleared in place, so any code holding data sees the rebuilt rows.
		data.clear();
		String onlineText = context.getString(R.string.online);
		String offlineText = context.getString(R.string.offline);
		String unwork = context.getString(R.string.gps_arr_unwork);
		// An exception stops the rebuild and is printed; the rows already added remain.
		try {
			if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
				List<IppDevice> ippDevices = ACDataEngine.mApp == null ? null
						: ACDataEngine.mApp.getmIppDevices();
				if (ippDevices != null) {
					for (IppDevice dev : ippDevices) {
						Map<String, Object> map = new HashMap<String, Object>();
						// The UUID is the device's serial number.
						String sn = dev.getUUID() + "";
						String devicetype = "";
						String onlinenet = "false";
						// Devices that are not air conditioners keep an empty type and "false".
						if (dev instanceof IppAirConditionner) {
							IppAirConditionner ac = (IppAirConditionner) dev;
							devicetype = String.valueOf(UtilTools.getDeviceType(ac.mSocVersion));
							// True only when mConnectedLowConsumptionMode is 1.
							onlinenet = String.valueOf(ac.mConnectedLowConsumptionMode == 1);
						}
						// A null UUID is stored here as the text "null".
						map.put("sn", sn);
						map.put("title", snTail(sn));
						map.put("online", onlineText);
						map.put("onlinenet", onlinenet);
						map.put("groupname", "()");
						map.put("devicetype", devicetype);
						map.put("poitment", unwork);
						data.add(map);
					}
				}
			} else {
				// In this branch the mode is neither 0 nor 2, so getDevList returns the remote
				// list.
				for (Device dev : AirApplication.getInstance().getDevList()) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("sn", dev.acsn);
					map.put("title", TextUtils.isEmpty(dev.acnickname) ? snTail(dev.acsn)
							: dev.acnickname);
					// status is "1"/"0" from the cloud and the device replies, or a shown text.
					String status = dev.getStatus();
					// "1" shows the online text, "0" or null shows the offline text, and any other
					// text is shown as it is.
					if ("1".equals(status)) {
						status = onlineText;
					} else if (status == null || "0".equals(status)) {
						status = offlineText;
					}
					map.put("online", status);
					map.put("onlinenet", String.valueOf(dev.isOnlinenet()));
					// A device in no group gets "()", which getView hides.
					map.put("groupname", "(" + groupNameOf(dev.acsn) + ")");
					map.put("devicetype", String.valueOf(UtilTools.getDeviceType(dev.acmodel)));
					map.put("poitment", TextUtils.isEmpty(dev.getPoitment()) ? unwork
							: dev.getPoitment());
					data.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/** The end of a 24-character serial, as the other lists show it. */
	private static String snTail(String sn) {
		// A 24-character serial keeps its last 4 characters; a serial of 20 or fewer characters is
		// shown whole.
		return sn.length() > 20 ? sn.substring(20) : sn;
	}

	private static String groupNameOf(String sn) {
		if (AcGroupIConstant.groups == null || AcGroupIConstant.groups.server == null) {
			return "";
		}
		for (GroupInfo info : AcGroupIConstant.groups.server) {
			if (info.sns == null) {
				continue;
			}
			for (List<String> item : info.sns) {
				// Only the first entry of each non-empty sns item is compared; the first matching
				// group wins, and a device in no group gets "".
				if (item.size() > 0 && sn.equals(item.get(0))) {
					return info.gname;
				}
			}
		}
		return "";
	}
}

/*
 * Listens for item taps on an adapter-backed list and logs the tapped position to the Android log,
 * skipping the first row.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Description:用于实现item的click事件
 * 
 */
public class DeviceManageItemClick implements AdapterView.OnItemClickListener {

	private static final String Tag = "DeviceManageItemClick";
	Context context;

	public DeviceManageItemClick(Context con) {
		context = con;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// Position 0 returns at once, so only rows from index 1 onward produce a log line.
		if (position == 0) {
			return;
		}
		Log.i(Tag, "点击position:" + position);
	}
}

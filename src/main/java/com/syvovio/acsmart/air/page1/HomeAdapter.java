/*
 * Supplies the home pager with a fixed list of panel layouts and their indicator titles, chosen
 * once in the constructor from the current unit's device type. getView inflates each panel the
 * first time it is asked for and keeps it in mViews. Every later call hands back the same View
 * object, so state set on a panel survives page switches. getTitle serves the title indicator from
 * the string array that matches the chosen panel list.
 */
package com.syvovio.acsmart.air.page1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.widget.TitleProvider;

/**
 * The home page's panels: settings, messages, the basic control page and, for device types 1 to
 * 3, the people-recognition panel; titled from home_indicator (home_indicator_pb without the
 * recognition panel). Each panel is inflated once.
 */
public class HomeAdapter extends BaseAdapter implements TitleProvider {
	private final LayoutInflater mInflater;
	private final int[] mLayouts;
	private final String[] mTitles;
	private final View[] mViews;

	public HomeAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		ControlSingleAc control = ACDataEngine.getSingleAc();
		// With no selected unit the type is 0, which takes the three-panel branch.
		int type = control == null ? 0 : control.getDeviceType();
		if (type >= 1 && type <= 3) {
			mLayouts = new int[] { R.layout.system_setting, R.layout.message_center, R.layout.basic_view, R.layout.discern_param };
			mTitles = context.getResources().getStringArray(R.array.home_indicator);
		} else {
			mLayouts = new int[] { R.layout.system_setting, R.layout.message_center, R.layout.basic_view };
			mTitles = context.getResources().getStringArray(R.array.home_indicator_pb);
		}
		// There is one cache slot per layout, and each stays null until getView fills it, so
		// getItem returns null for a panel that has not been shown yet.
		mViews = new View[mLayouts.length];
	}

	@Override
	public int getCount() {
		return mLayouts.length;
	}

	@Override
	public Object getItem(int position) {
		return mViews[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: a panel is inflated only on its first request, using parent for
		// its layout params without being attached to it.
		if (mViews[position] == null) {
			mViews[position] = mInflater.inflate(mLayouts[position], parent, false);
		}
		return mViews[position];
	}

	@Override
	public String getTitle(int index) {
		return mTitles[index];
	}
}

/*
 * Backs a list of smart-control modes: each row comes from a map holding "title", "isworking" and
 * "type", and shows a checkbox plus an on or off icon picked by the row's index. Checkbox clicks
 * go to a registered listener first; only when one is set does the adapter write the new state
 * back into the row's map and swap the icon. Rows are recycled through a view holder kept as the
 * row view's tag. The current device type decides whether one row is greyed out and disabled.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.IConstants;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.widget.SlipButton;

import java.util.List;
import java.util.Map;

public class SmartControlModeAdapter extends BaseAdapter implements IConstants{
	private Context mContext;
	/**
	 * The caller's list itself is kept, so "isworking" updates made on click are seen by the
	 * caller, and the caller's edits show on the next getView.
	 */
	private List<Map<String, Object>> data;
	
	public interface OnChangeSwitchListener {
		void onChangeSwitchStatus(String type, boolean isOpen);
	}
	
	private OnChangeSwitchListener onChangeSwitchListener ;
	
	public SmartControlModeAdapter(Context mContext, List<Map<String, Object>> data) {
		this.mContext = mContext;
		this.data = data;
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
	
	public void setOnChangeSwitch (OnChangeSwitchListener onChangeSwitchListener) {
		this.onChangeSwitchListener = onChangeSwitchListener;
	}
	
	
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	class HolderView {
		ImageView imageView;
		TextView title;
		SlipButton slipBtn;
		CheckBox checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("jdoe", "getView position======================================================="+position);
		// A final copy of the position, so the click listener below can use it.
		final int p = position;
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.smartcontrol_mode_item, null);
			
			holder.imageView = (ImageView) convertView.findViewById(R.id.smartcontrl_imageView);
			holder.title = (TextView) convertView.findViewById(R.id.smartcontrl_title);
			holder.slipBtn = (SlipButton) convertView.findViewById(R.id.smartcontrl_switch_view);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.smartcontrl_checkbox);
			
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		final Map<String, Object>dataItem = data.get(position);

		if (null != dataItem) {
			// "title" must be present, or toString throws a NullPointerException.
			holder.title.setText(dataItem.get("title").toString());
			Object obj = dataItem.get("isworking");
			
			if (null != obj) {
				// Both a Boolean true and the string "true" in any letter case count as on; any
				// other non-null value counts as off.
				if (Boolean.parseBoolean(obj.toString())) {
					holder.checkBox.setChecked(true);
					// reFreshUI takes a 1-based index, so row 0 uses case 1.
					reFreshUI(holder.imageView, position+1, true);
				} else {
					holder.checkBox.setChecked(false);
					reFreshUI(holder.imageView, position+1, false);
				}
			} else {
				holder.checkBox.setChecked(false);
				reFreshUI(holder.imageView, position+1, false);
			}

			final HolderView view = holder;
			// The listener is set again on every bind, so a recycled checkbox acts on this row's
			// map and not on the row it showed before.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (null != onChangeSwitchListener) {
						// By the time onClick runs, the CheckBox has already toggled, so isChecked
						// is the new state; the listener hears it before the map and icon change.
						onChangeSwitchListener.onChangeSwitchStatus(dataItem.get("type").toString(),((CheckBox)v).isChecked());
						dataItem.put("isworking", ((CheckBox)v).isChecked());
						reFreshUI(view.imageView, p+1, ((CheckBox)v).isChecked());
					}
				}
			});
			
			// The item at position 4 is disabled for device types 1, 3 and 4
			ControlSingleAc sigleAc = ACDataEngine.getSingleAc();
			// For device types outside 1 to 5, the colour and enabled state are left as a recycled
			// view last had them.
			switch (sigleAc.getDeviceType()) {
			case 1:
			case 3:
			case 4:
				if (4==position) {
					holder.title.setTextColor(Color.GRAY);
					holder.checkBox.setEnabled(false);
				}else {
					holder.title.setTextColor(Color.BLACK);
					holder.checkBox.setEnabled(true);
				}
				break;
			case 2:
			case 5:
				holder.title.setTextColor(Color.BLACK);
				holder.checkBox.setEnabled(true);
				break;
			default:
				break;
			}
			
		}else {
			// A null row gets the off icon, but its title and checkbox keep whatever a recycled
			// view last showed.
			reFreshUI(holder.imageView, position+1, false);
		}
		return convertView;
	}
	
	
	/**
	 * Takes a 1-based row index, e.g. row 2 arrives as 3 and gets the smart_ctl_4 images; an index
	 * outside 1 to 7 leaves the image unchanged.
	 */
	private void reFreshUI(ImageView imageView, int position, boolean isChecked) {
		switch (position) {
		case 1:
			if (isChecked) {
				imageView.setImageResource(R.drawable.self_adaption_on);
			} else {
				imageView.setImageResource(R.drawable.self_adaption_off);
			}
			break;
		case 2:
			if (isChecked) {
				imageView.setImageResource(R.drawable.discern_on);
			} else {
				imageView.setImageResource(R.drawable.discern_off);
			}
			break;
		case 3:
			if (isChecked) {
				imageView.setImageResource(R.drawable.smart_ctl_4_press);
			} else {
				imageView.setImageResource(R.drawable.smart_ctl_4);
			}
			break;
		case 4:
			if (isChecked) {
				imageView.setImageResource(R.drawable.smart_ctl_9_press);
			} else {
				imageView.setImageResource(R.drawable.smart_ctl_9);
			}
			break;
		case 5:
			if (isChecked) {
				imageView.setImageResource(R.drawable.child_protection_on);
			} else {
				imageView.setImageResource(R.drawable.child_protection_off);
			}
			break;
		case 6:
			if (isChecked) {
				imageView.setImageResource(R.drawable.smart_ctl_3_press);
			} else {
				imageView.setImageResource(R.drawable.smart_ctl_3);
			}
			break;
		case 7:
			if (isChecked) {
				imageView.setImageResource(R.drawable.smart_ctl_6_press);
			} else {
				imageView.setImageResource(R.drawable.smart_ctl_6);
			}
			break;
		default:
			break;
		}
	}
	
}

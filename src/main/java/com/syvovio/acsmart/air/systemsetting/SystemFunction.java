/*
 * Sets up the system-settings list inside a HomeWidget: the list is filled from
 * SettingListViewAdapter, and taps go to SystemSettingItemClick with the user unit. Each time
 * scrolling stops, it saves the list's scroll position. All setup happens in the constructor, so
 * the widget must already contain list_system_setting when this object is built.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.HomeWidget;
import com.syvovio.chuser.user.UserUnit;

public class SystemFunction {
	private ListView listView;
	private Context mContext;
	private HomeWidget mHomeWidget;
	private UserUnit userunit;
	private SettingListViewAdapter adapter;
	

	/**
	 * First visible row and its top offset in pixels, captured when scrolling stops; both are 0
	 * until then.
	 */
	private int firstVisiblePosition;
	private int firstItemTop;

	public SystemFunction(Context context, HomeWidget home, UserUnit userunit) {
		
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.userunit = userunit;
		mContext = context;
		mHomeWidget = home;
		initPageSystem();
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks views up in the home widget rather than in an activity.
	 */
	private View findViewById(int id) {
		return mHomeWidget.findViewById(id);
	}
	
	private void initPageSystem() {
		adapter = new SettingListViewAdapter(mContext);
		listView = (ListView) findViewById(R.id.list_system_setting);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SystemSettingItemClick(mContext, userunit));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/** * 滑动的时候会调用 
			 * * @param firstVisibleItem 当前能看见的第一个listview的Item的下标 
			 *  * @param visibleItemCount 当前能看见的listview的item的总数 
			 *  * @param totalItemCount 总共的item总数 * */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			/** * 滚动状态改变时调用 
			 * * @param scrollState 当前的滚动状态 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state records a position. On an empty list getChildAt(0) returns
				// null, and the resulting exception is caught and printed.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					try {
					//获取当前listView第一个可见的位置 
						firstVisiblePosition = listView.getFirstVisiblePosition();
						//从顶部最先出现的时候，计算这个item未出现的高度 
						firstItemTop = view.getChildAt(0).getTop(); 
						UtilLog.i("trace_b","保存listview位置：fist:"+firstVisiblePosition);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Runs during construction while both fields are still 0, so the list starts at its top;
		// positions saved later are not applied again by this class.
		listView.setSelectionFromTop(firstVisiblePosition, firstItemTop); 
	}
}

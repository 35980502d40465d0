// Stand-in for the Baidu map SDK's BMapManager: the engine handle the route search is initialised with.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}

// Stand-in for the Baidu map SDK's BMapManager: the engine handle the route search is initialised with.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}
}

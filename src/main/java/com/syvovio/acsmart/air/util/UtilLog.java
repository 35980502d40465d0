/*
 * Gates all logging behind DEBUG_ENABLE and drops anything tagged TAG_ZHUBO. The one-argument d
 * and e wrap the message in dashed separator lines under TAG_HU. The tagged variants call
 * tag.equals and msg.toString(), so a null tag or message throws NullPointerException there.
 */
package com.syvovio.acsmart.air.util;

import android.util.Log;

public class UtilLog {
	public static final String TAG_HU = "walnut";
	public static final String TAG_ZAOKUN = "cedar";
	public static final String TAG_DEBUG = "debug";
	public static final String TAG_ZHUBO="birch";
	public static final String TAG_TALVEVAN="maple";
	public static boolean DEBUG_ENABLE = true;

	public static void d(Object msg) {
		if (DEBUG_ENABLE) {
			Log.d(TAG_HU, "------------------------\n" + msg + "\n----------------------------");
		}
	}

	public static void e(Object msg) {
		if (DEBUG_ENABLE) {
			Log.e(TAG_HU, "------------------------\n" + msg + "\n----------------------------");
		}
	}


	public static void i(String tag, Object msg) {
		// Only TAG_ZAOKUN messages are printed, and they are re-tagged as TAG_HU; every other tag
		// is dropped.
		if ((!tag.equals(TAG_ZHUBO)) && DEBUG_ENABLE) {
			if (TAG_ZAOKUN.equals(tag)) {
				Log.i(TAG_HU, msg.toString());
			}
		}
	}

	public static void d(String tag, Object msg) {
		if ((!tag.equals(TAG_ZHUBO)) && DEBUG_ENABLE) {
			Log.d(tag, msg.toString());
		}
	}

	public static void e(String tag, Object msg) {
		if ((!tag.equals(TAG_ZHUBO)) && DEBUG_ENABLE) {
			// Writes under TAG_HU whatever tag is passed.
			Log.e(TAG_HU, msg.toString());
		}
	}


}

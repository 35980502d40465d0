/*
 * Holds a single permission-name string for the Baidu location service.
 */
package com.syvovio.acsmart.air.page1;

public final class Manifest {
	public static final class permission {
		/**
		 *百度定位权限
		 */
		public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";

}
}

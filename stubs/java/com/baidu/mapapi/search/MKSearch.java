// Stand-in for the Baidu search SDK's MKSearch. Route searches give one plan whose length is the
// great-circle distance times a detour factor and whose time follows from a typical speed of the
// mode (walking 1.2 m/s, transit 5 m/s, driving 10 m/s). Reverse geocoding names the nearest city
// of a small table of city centres (within 100 km). Results come back on the main thread, as the
// SDK's do; error 0 is success, 4 means no route or no address (a node without a point, start
// and end less than a metre apart, or no city near).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	static final int ERROR_RESULT_NOT_FOUND = 4;
	private static final double WALK_SPEED = 1.2, TRANSIT_SPEED = 5.0, DRIVE_SPEED = 10.0;
	private static final double WALK_DETOUR = 1.2, TRANSIT_DETOUR = 1.3, DRIVE_DETOUR = 1.3;

	private static final Object[][] CITIES = {
			{ "北京市", "北京市", 39.9042, 116.4074 }, { "上海市", "上海市", 31.2304, 121.4737 },
			{ "天津市", "天津市", 39.3434, 117.3616 }, { "重庆市", "重庆市", 29.5630, 106.5516 },
			{ "广东省", "广州市", 23.1291, 113.2644 }, { "广东省", "深圳市", 22.5431, 114.0579 },
			{ "广东省", "珠海市", 22.2710, 113.5767 }, { "湖北省", "武汉市", 30.5928, 114.3055 },
			{ "浙江省", "杭州市", 30.2741, 120.1551 }, { "江苏省", "南京市", 32.0603, 118.7969 },
			{ "江苏省", "苏州市", 31.2990, 120.5853 }, { "四川省", "成都市", 30.5728, 104.0668 },
			{ "陕西省", "西安市", 34.3416, 108.9398 }, { "湖南省", "长沙市", 28.2282, 112.9388 },
			{ "河南省", "郑州市", 34.7466, 113.6254 }, { "山东省", "济南市", 36.6512, 117.1201 },
			{ "山东省", "青岛市", 36.0671, 120.3826 }, { "辽宁省", "沈阳市", 41.8057, 123.4315 },
			{ "辽宁省", "大连市", 38.9140, 121.6147 }, { "黑龙江省", "哈尔滨市", 45.8038, 126.5350 },
			{ "福建省", "福州市", 26.0745, 119.2965 }, { "福建省", "厦门市", 24.4798, 118.0894 },
			{ "安徽省", "合肥市", 31.8206, 117.2272 }, { "云南省", "昆明市", 24.8801, 102.8329 } };

	private MKSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null;
	}

	/**
	 * The city arguments are ignored in this stub, and a node needs its pt; the SDK can also find
	 * a node by name within the given city.
	 */
	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end, WALK_DETOUR, WALK_SPEED);
		handler.post(new Runnable() {
			public void run() {
				if (route == null) {
					listener.onGetWalkingRouteResult(null, ERROR_RESULT_NOT_FOUND);
				} else {
					listener.onGetWalkingRouteResult(new MKWalkingRouteResult(new MKRoutePlan(route)), 0);
				}
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end, DRIVE_DETOUR, DRIVE_SPEED);
		handler.post(new Runnable() {
			public void run() {
				if (route == null) {
					listener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
				} else {
					listener.onGetDrivingRouteResult(new MKDrivingRouteResult(new MKRoutePlan(route)), 0);
				}
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKRoute route = route(start, end, TRANSIT_DETOUR, TRANSIT_SPEED);
		handler.post(new Runnable() {
			public void run() {
				if (route == null) {
					listener.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
				} else {
					listener.onGetTransitRouteResult(new MKTransitRouteResult(
							new MKTransitRoutePlan(route.getDistance(), route.getTime())), 0);
				}
			}
		});
		return 0;
	}

	public int reverseGeocode(final GeoPoint point) {
		Object[] nearest = null;
		double best = 100000;
		for (Object[] city : CITIES) {
			double d = DistanceUtil.getDistance(point, new GeoPoint((int) ((Double) city[2] * 1e6),
					(int) ((Double) city[3] * 1e6)));
			if (d <= best) {
				best = d;
				nearest = city;
			}
		}
		final MKAddrInfo info;
		if (nearest == null) {
			info = null;
		} else {
			info = new MKAddrInfo();
			info.geoPt = point;
			info.addressComponents = new MKGeocoderAddressComponent();
			info.addressComponents.province = (String) nearest[0];
			info.addressComponents.city = (String) nearest[1];
			info.strAddr = nearest[0].equals(nearest[1]) ? (String) nearest[1] : (String) nearest[0] + nearest[1];
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	private static MKRoute route(MKPlanNode start, MKPlanNode end, double detour, double speed) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		double straight = DistanceUtil.getDistance(start.pt, end.pt);
		if (straight < 1) {
			return null;
		}
		int distance = (int) Math.round(straight * detour);
		return new MKRoute(distance, (int) Math.max(1, distance / speed));
	}
}

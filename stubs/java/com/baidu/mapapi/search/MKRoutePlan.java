// Stand-in for the Baidu search SDK's MKRoutePlan: a walking or driving plan made of one route.
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int index) {
		return index == 0 ? route : null;
	}

	public int getTime() {
		return route.getTime();
	}

	public int getDistance() {
		return route.getDistance();
	}
}

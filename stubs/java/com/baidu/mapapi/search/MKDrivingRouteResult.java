// Stand-in for the Baidu search SDK's MKDrivingRouteResult: the plans of a driving search.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
	private MKRoutePlan plan;

	MKDrivingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}
}

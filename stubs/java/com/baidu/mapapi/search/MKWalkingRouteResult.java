// Stand-in for the Baidu search SDK's MKWalkingRouteResult: the plans of a walking search.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
	private MKRoutePlan plan;

	MKWalkingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}
}

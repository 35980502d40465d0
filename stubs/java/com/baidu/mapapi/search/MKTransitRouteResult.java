// Stand-in for the Baidu search SDK's MKTransitRouteResult: the plans of a public-transport search.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
	private MKTransitRoutePlan plan;

	MKTransitRouteResult(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}
}

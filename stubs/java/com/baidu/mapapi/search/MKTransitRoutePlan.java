// Stand-in for the Baidu search SDK's MKTransitRoutePlan: a public-transport plan, length in metres, time in seconds.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
	private int distance;
	private int time;

	MKTransitRoutePlan(int distance, int time) {
		this.distance = distance;
		this.time = time;
	}

	public int getTime() {
		return time;
	}

	public int getDistance() {
		return distance;
	}
}

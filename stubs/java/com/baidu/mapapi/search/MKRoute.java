// Stand-in for the Baidu search SDK's MKRoute: one route, its length in metres and time in seconds.
package com.baidu.mapapi.search;

public class MKRoute {
	private int distance;
	private int time;

	MKRoute(int distance, int time) {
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

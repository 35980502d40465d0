// Stand-in for the Baidu map SDK's MapController: moves and zooms its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void setZoom(float zoom) {
		map.zoom = zoom;
		map.invalidate();
	}

	public void enableClick(boolean enable) {
		map.setClickable(enable);
	}

	/**
	 * The centre jumps at once, where Baidu's animateTo pans with an animation.
	 */
	public void animateTo(GeoPoint point) {
		map.center = point;
		map.invalidate();
	}
}

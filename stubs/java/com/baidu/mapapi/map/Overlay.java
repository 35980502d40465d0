// Stand-in for the Baidu map SDK's Overlay: something a MapView draws over the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
	abstract void draw(Canvas canvas, MapView map);
}

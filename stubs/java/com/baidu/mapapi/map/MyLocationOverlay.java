// Stand-in for the Baidu map SDK's MyLocationOverlay: marks a LocationData on its MapView.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class MyLocationOverlay extends Overlay {
	private MapView map;
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView map) {
		this.map = map;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	/**
	 * Here only adds the heading to the label; the SDK's overlay draws a compass on the map.
	 */
	public void enableCompass() {
		compass = true;
	}

	protected boolean dispatchTap() {
		return false;
	}

	void draw(Canvas canvas, MapView map) {
		if (data == null) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		float[] xy = map.toScreen(data.latitude, data.longitude);
		canvas.drawCircle(xy[0], xy[1], 12, paint);
		paint.setTextSize(28);
		String text = String.format("%.5f, %.5f", data.latitude, data.longitude);
		if (compass) {
			text += "  " + Math.round(data.direction) + "\u00b0";
		}
		canvas.drawText(text, xy[0] + 16, xy[1] - 16, paint);
	}
}

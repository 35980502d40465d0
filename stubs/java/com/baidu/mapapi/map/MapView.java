// Stand-in for the Baidu map SDK's MapView: a plain View with no map tiles. It draws a grid,
// the centre's coordinates and its overlays, placed by a simple equirectangular projection
// around the centre at the current zoom level.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	float zoom = 12;
	GeoPoint center = new GeoPoint(0, 0);
	private MapController controller = new MapController(this);
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean zoomControls;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * Only marks the drawn text with "[+/-]" in this stub; the SDK's MapView shows zoom buttons on
	 * the map.
	 */
	public void setBuiltInZoomControls(boolean on) {
		zoomControls = on;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Empty in this stub; the SDK's MapView pauses its map rendering here and resumes it in
	 * onResume.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	/** Screen position of a point in degrees: 256 px per tile, 2^zoom tiles around the world. */
	float[] toScreen(double latitude, double longitude) {
		double pxPerDegree = 256 * Math.pow(2, zoom) / 360.0;
		float x = (float) (getWidth() / 2 + (longitude - center.getLongitudeE6() / 1e6) * pxPerDegree);
		float y = (float) (getHeight() / 2 - (latitude - center.getLatitudeE6() / 1e6) * pxPerDegree);
		return new float[] { x, y };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.LTGRAY);
		for (int x = 0; x < getWidth(); x += 64) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (int y = 0; y < getHeight(); y += 64) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(26);
		canvas.drawText(String.format("centre %.5f, %.5f  zoom %.0f%s", center.getLatitudeE6() / 1e6,
				center.getLongitudeE6() / 1e6, zoom, zoomControls ? "  [+/-]" : ""), 10, 30, paint);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}
}

/*
 * One static factor, set by setScale from the display width, multiplies fixed layout sizes and
 * text sizes. Until setScale runs the factor is 1, and every later call uses the last value set.
 */
package com.syvovio.acsmart.air.widget.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales views laid out for a 720 px wide screen to the width of this one.
 */
public class ViewScaleUtil {

	private static final float DESIGN_WIDTH = 720f;
	private static float scale = 1f;

	public static void setScale(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// With widthPixels 1080 the factor is 1.5, so a width of 100 becomes 150, truncated to
		// int.
		scale = metrics.widthPixels / DESIGN_WIDTH;
	}

	/** Scales the view's fixed width and height; extra is added in design pixels first. */
	public static void scaleProcess(View view, int extra) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// Only positive sizes are scaled. MATCH_PARENT, WRAP_CONTENT and 0 stay as they are.
			// Each call scales again, so run it once per view.
			if (params.width > 0) {
				params.width = (int) ((params.width + extra) * scale);
			}
			if (params.height > 0) {
				params.height = (int) ((params.height + extra) * scale);
			}
			view.setLayoutParams(params);
		}
	}

	/** Scales the text size; extra is added in design pixels first. */
	public static void scaleProcessTextView(TextView textView, int extra) {
		if (textView == null) {
			return;
		}
		// getTextSize is in pixels, so the result is set back in pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textView.getTextSize() + extra) * scale);
	}
}

/*
 * Subclasses the kankan WheelView unchanged, so the timepicker package can name the library wheel
 * as its own type.
 */
package com.syvovio.acsmart.air.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel these listeners hear: the kankan wheel that the timer dialogs use.
 */
public class WheelView extends kankan.wheel.widget.WheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

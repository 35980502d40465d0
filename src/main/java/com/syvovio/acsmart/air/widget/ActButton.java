/*
 * A Button that reads one extra drawable from its XML attributes and paints it over its normal
 * background whenever the button is pressed.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.syvovio.acsmart.air.page1.R;

/**
 * Title-bar button: while pressed, background_pressed is drawn over its background.
 */
public class ActButton extends Button {
	private Drawable mPressed;

	public ActButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActButton);
		mPressed = a.getDrawable(R.styleable.ActButton_background_pressed);
		a.recycle();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Forces a redraw on each press or release so that onDraw can add or remove the overlay.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isPressed() && mPressed != null) {
			mPressed.setBounds(0, 0, getWidth(), getHeight());
			mPressed.draw(canvas);
		}
		// The overlay is drawn before super.onDraw, so it covers the background while the button's
		// text stays on top.
		super.onDraw(canvas);
	}
}

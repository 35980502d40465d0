/*
 * Keeps its own checked flag and swaps the background between the two drawables from its XML
 * attributes. setCheckedStatus changes the flag and the background together, and onTouchEvent
 * flips the flag at the end of a tap.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.syvovio.acsmart.air.page1.R;

/**
 * Two-state button: a tap flips the checked state before the click listener runs (a performClick()
 * from code leaves the state as its caller set it), and the background shows background_checked
 * or background_default.
 */
public class CheckButton extends Button {
	private boolean mChecked = false;
	private Drawable mDefault;
	private Drawable mCheckedDrawable;

	public CheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckButton);
		mDefault = a.getDrawable(R.styleable.CheckButton_background_default);
		mCheckedDrawable = a.getDrawable(R.styleable.CheckButton_background_checked);
		a.recycle();
		// Applies the unchecked drawable from the start, so the look matches mChecked before any
		// tap.
		refreshBackground();
	}

	public boolean getCheckedStatus() {
		return mChecked;
	}

	public void setCheckedStatus(boolean checked) {
		mChecked = checked;
		refreshBackground();
	}

	private void refreshBackground() {
		Drawable d = mChecked ? mCheckedDrawable : mDefault;
		// A missing attribute leaves whatever background is already set.
		if (d != null) {
			setBackground(d);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		// a tap's lifting has posted the click and leaves the button pressed until it runs
		if (event.getActionMasked() == MotionEvent.ACTION_UP && isPressed()) {
			setCheckedStatus(!mChecked);
		}
		return handled;
	}
}

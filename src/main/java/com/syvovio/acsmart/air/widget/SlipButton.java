/*
 * Keeps one boolean with no setter, so only clicks change it. performClick flips it, redraws,
 * calls the single listener and then runs the normal click handling. onDraw paints the track
 * across the whole view, then a square knob as tall as the view.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off slide switch: a tap flips it and tells the listener the new state. The track is green
 * when on and grey when off, with the knob at the matching end.
 */
public class SlipButton extends View {
	private boolean mChecked = false;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A plain View ignores taps, so without this, touches would never reach performClick.
		setClickable(true);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener call, so OnChanged always gets the value that is
		// about to be drawn.
		mChecked = !mChecked;
		invalidate();
		if (mListener != null) {
			mListener.OnChanged(mChecked);
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		mPaint.setColor(mChecked ? 0xFF4CAF50 : 0xFF9E9E9E);
		canvas.drawRect(0, 0, w, h, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		// The knob is h by h. With w 120 and h 40 it spans 80..120 when on and 0..40 when off.
		float left = mChecked ? w - h : 0;
		canvas.drawRect(left, 0, left + h, h, mPaint);
	}
}

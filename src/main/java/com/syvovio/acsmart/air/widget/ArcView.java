/*
 * Draws a single stroked arc. SetInit fixes the circle's centre, radius and stroke width, and
 * DrawArc stores the sweep angle and redraws.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The temperature wheel's arc: from the left end of a half circle, sweeping the given angle
 * (0..180 degrees) clockwise.
 */
public class ArcView extends View {
	private int mX, mY, mR;
	private int mAngle;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFFFF8C00);
	}

	/** Centre (x, y), radius r and stroke width of the arc. */
	public void SetInit(int x, int y, int r, int strokeWidth) {
		mX = x;
		mY = y;
		mR = r;
		mPaint.setStrokeWidth(strokeWidth);
	}

	public void DrawArc(int angle) {
		mAngle = angle;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Start angle 180 is the left end of the circle and a positive sweep goes clockwise, so 90
		// ends at the top and 180 at the right end. Until SetInit runs, centre and radius are 0
		// and the rectangle is empty.
		canvas.drawArc(new RectF(mX - mR, mY - mR, mX + mR, mY + mR), 180, mAngle, false, mPaint);
	}
}

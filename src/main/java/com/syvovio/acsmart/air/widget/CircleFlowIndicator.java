/*
 * Draws one inactive circle per adapter item of the attached HomeWidget, then one active circle
 * whose position follows the pager's horizontal scroll. Because of this, the active circle slides
 * between circles during a swipe. setViewFlow, onScrolled and onSwitched only store the pager or
 * the scroll and redraw; all geometry is worked out in onDraw.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvovio.acsmart.air.page1.R;

/**
 * One circle per home screen; the active circle moves with the scroll. Each circle is filled or
 * stroked as activeType/inactiveType say.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;
	private HomeWidget mViewFlow;
	private float mRadius;
	private boolean mCentered;
	private int mCurrentScroll;
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		// Without the attribute the radius is 4 px.
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		initPaint(mPaintActive, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL));
		initPaint(mPaintInactive, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		a.recycle();
	}

	private void initPaint(Paint paint, int color, int type) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	@Override
	public void setViewFlow(HomeWidget view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		mCurrentScroll = h;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		// Circles sit 4 radii apart, centre to centre. Example: radius 4 and 3 screens give a step
		// of 16; centred in a 200 px view, left is (200 - 48) / 2 = 76 and the centres fall at 80,
		// 96 and 112.
		float step = 4 * mRadius;
		float left = mCentered ? (getWidth() - count * step) / 2 : getPaddingLeft();
		float y = getPaddingTop() + mRadius + 1;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + step * i + mRadius, y, mRadius, mPaintInactive);
		}
		// The width check avoids dividing by zero before the pager has been laid out.
		if (count > 0 && mViewFlow.getWidth() > 0) {
			// The scroll is scaled from one pager width to one step. With the pager 360 px wide
			// and scrolled 540 px, active is 16 * 540 / 360 = 24, which puts the centre at 104,
			// halfway between the second and third circles.
			float active = step * mCurrentScroll / mViewFlow.getWidth();
			canvas.drawCircle(left + active + mRadius, y, mRadius, mPaintActive);
		}
	}
}

/*
 * Lays the adapter's views side by side, each one pager width wide, and shows one at a time by
 * scrolling horizontally, so screen n is visible at scrollX n * width. Touch handling drags the
 * scroll, then snapToScreen animates to a screen with a Scroller. computeScroll advances that
 * animation and, when it finishes, switchTo makes the screen current, loads its neighbours and
 * tells the indicators. Every scroll change is also passed to both indicators, which is how the
 * circle indicator slides during a drag.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.widget.util.OnHomeWidgetSwitchListener;

/**
 * Horizontal pager of the home page's panels: one screen each, switched by a swipe. The views of
 * the screens within sidebuffer of the current one are loaded (and then kept, as the panels keep
 * references to their views); the indicators follow the scroll and each switch.
 */
public class HomeWidget extends AdapterView<Adapter> {
	/** Cleared by a child that takes a horizontal drag for itself (wheel, wind button). */
	public static boolean HomeSwitchEnable = true;

	/**
	 * Measured in pixels per second, since the tracker computes velocity with units of 1000. A
	 * faster release moves one screen in the swipe's direction, wherever the scroll stands.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private Adapter mAdapter;
	/**
	 * Maps loaded positions to their views; entries are only ever added until setAdapter clears
	 * them.
	 */
	private final SparseArray<View> mLoadedViews = new SparseArray<View>();
	private int mSideBuffer = 2;
	private int mCurrentScreen;
	/**
	 * The screen the running snap ends on, or -1 when none is pending.
	 */
	private int mNextScreen = -1;
	/**
	 * Set when an adapter is installed, so that the first measure, once the width is known, can
	 * jump to the initial screen.
	 */
	private boolean mFirstLayout = true;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mDragging;
	private int mTouchSlop;
	private TitleFlowIndicator mTitleIndicator;
	private CircleFlowIndicator mCircleIndicator;
	private OnHomeWidgetSwitchListener mOnHomeWidgetSwitchListener;

	/** Told the view and position each time a screen becomes the current one. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public HomeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmOnHomeWidgetSwitchListener(OnHomeWidgetSwitchListener listener) {
		mOnHomeWidgetSwitchListener = listener;
	}

	public void setFlowIndicator(TitleFlowIndicator titleIndicator, CircleFlowIndicator circleIndicator) {
		mTitleIndicator = titleIndicator;
		mCircleIndicator = circleIndicator;
		// Both indicators get the pager so they can read the screen count and width.
		titleIndicator.setViewFlow(this);
		circleIndicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialScreen) {
		mAdapter = adapter;
		// Views of the previous adapter are dropped before new ones are loaded around
		// initialScreen.
		removeAllViewsInLayout();
		mLoadedViews.clear();
		mCurrentScreen = initialScreen;
		mFirstLayout = true;
		loadViews();
		requestLayout();
	}

	public int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void loadViews() {
		// Loads every position within mSideBuffer of the current screen, clamped to the adapter's
		// range. Example: sidebuffer 2, screen 3 and 5 items load positions 1 to 4. Views already
		// loaded are kept even when they fall outside the range.
		for (int i = Math.max(0, mCurrentScreen - mSideBuffer); i <= Math.min(getViewsCount() - 1, mCurrentScreen + mSideBuffer); i++) {
			if (mLoadedViews.get(i) == null) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				// Adding in layout does not trigger a layout pass of its own; callers request one
				// afterwards.
				addViewInLayout(child, -1, params, true);
				mLoadedViews.put(i, child);
			}
		}
	}

	@Override
	public View getSelectedView() {
		return mLoadedViews.get(mCurrentScreen);
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentScreen;
	}

	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		switchTo(position);
		// Jumps without animation: any running snap is stopped, the screen becomes current at once
		// and the scroll moves straight to it. mOnHomeWidgetSwitchListener is not told.
		scrollTo(position * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both dimensions must be exact, because every child is measured to exactly the pager's
		// size.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
				|| MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("HomeWidget can only be used in EXACTLY mode.");
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		if (mFirstLayout) {
			// Done once per adapter, here rather than in setAdapter, because the width is unknown
			// until the first measure.
			scrollTo(mCurrentScreen * width, 0);
			mFirstLayout = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < mLoadedViews.size(); i++) {
			int position = mLoadedViews.keyAt(i);
			View child = mLoadedViews.valueAt(i);
			// Each child is placed by its adapter position, not its child index, so gaps in the
			// loaded range do not shift screens.
			child.layout(position * width, 0, position * width + width, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!HomeSwitchEnable || getViewsCount() == 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands while a snap is still running is taken by the pager at once, so
			// the pager can stop the snap and continue the scroll.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a horizontal move beyond the touch slop takes the gesture from the child; taps
			// and smaller moves reach the panel.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// Returning true hands the rest of the gesture to onTouchEvent and cancels it for the
		// child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getViewsCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		int width = getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any snap so the drag starts from the current scroll position.
			mScroller.forceFinished(true);
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!HomeSwitchEnable) {
				break;
			}
			int deltaX = (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			// Scrolls by the finger's movement, clamped between the first and last screen: with 3
			// screens 360 px wide, scrollX stays within 0..720.
			int target = Math.max(0, Math.min((getViewsCount() - 1) * width, getScrollX() + deltaX));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// Without a fling the nearest screen wins: scrollX 500 at width 360 gives (500 + 180)
			// / 360 = 1. The max guards against a zero width.
			int screen = (getScrollX() + width / 2) / Math.max(1, width);
			// A positive velocity means the finger moved right, which goes back one screen.
			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				screen = mCurrentScreen - 1;
			} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getViewsCount() - 1) {
				screen = mCurrentScreen + 1;
			}
			snapToScreen(screen);
			// The tracker is released at the end of each gesture and obtained again on the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	/** Scrolls to a screen; the switch is announced when the scroll ends. */
	public void snapToScreen(int screen) {
		// The target is clamped to valid screens. mOnHomeWidgetSwitchListener hears of a change
		// here, before the scroll starts, while the indicators learn of it in computeScroll.
		screen = Math.max(0, Math.min(getViewsCount() - 1, screen));
		if (screen != mCurrentScreen && mOnHomeWidgetSwitchListener != null) {
			mOnHomeWidgetSwitchListener.onSwich(mCurrentScreen, screen);
		}
		mNextScreen = screen;
		int delta = screen * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, so a 200 px snap takes 200 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Schedules the next frame until the scroller reports that it has finished.
			postInvalidate();
		} else if (mNextScreen != -1) {
			int screen = mNextScreen;
			// Cleared before switchTo so that a finished scroll announces the switch only once.
			mNextScreen = -1;
			switchTo(screen);
		}
	}

	private void switchTo(int screen) {
		mCurrentScreen = screen;
		// The newly loaded neighbours need a new layout to be placed.
		loadViews();
		requestLayout();
		View view = mLoadedViews.get(screen);
		if (mTitleIndicator != null) {
			mTitleIndicator.onSwitched(view, screen);
		}
		if (mCircleIndicator != null) {
			mCircleIndicator.onSwitched(view, screen);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mTitleIndicator != null) {
			mTitleIndicator.onScrolled(h, v, oldh, oldv);
		}
		if (mCircleIndicator != null) {
			mCircleIndicator.onScrolled(h, v, oldh, oldv);
		}
	}
}

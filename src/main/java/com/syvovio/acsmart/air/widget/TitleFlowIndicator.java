/*
 * Draws the titles as a strip that follows the pager. HomeWidget reports selection and scroll
 * through the FlowIndicator callbacks, and TitleProvider supplies the text. onDraw places the
 * titles half this view's width apart and shifts them by the scroll. Nothing is drawn until both
 * setViewFlow and setTitleProvider have run. Styling is read once from the TitleFlowIndicator
 * attributes in the constructor.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.syvovio.acsmart.air.page1.R;

/**
 * Title strip over the home pager: the current screen's title in the middle (selected colour and
 * size), its neighbours' titles at the edges, moving with the scroll, and a footer line.
 */
public class TitleFlowIndicator extends View implements FlowIndicator {
	private HomeWidget mViewFlow;
	private TitleProvider mTitleProvider;
	/**
	 * The pager's horizontal scroll in its own pixels, as last reported by onScrolled.
	 */
	private int mCurrentScroll;
	private int mCurrentPosition;
	private final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFooter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mTitlePadding;
	private float mFooterLineHeight;

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleFlowIndicator);
		// The defaults passed to getDimension are raw pixels, not dp.
		mTitlePadding = a.getDimension(R.styleable.TitleFlowIndicator_titlePadding, 10);
		mPaintText.setColor(a.getColor(R.styleable.TitleFlowIndicator_textColor, 0xFFAAAAAA));
		mPaintText.setTextSize(a.getDimension(R.styleable.TitleFlowIndicator_textSize, 15));
		mPaintText.setTextAlign(Paint.Align.CENTER);
		mPaintSelected.setColor(a.getColor(R.styleable.TitleFlowIndicator_selectedColor, 0xFFFFFFFF));
		mPaintSelected.setTextSize(a.getDimension(R.styleable.TitleFlowIndicator_selectedSize, 15));
		mPaintSelected.setFakeBoldText(a.getBoolean(R.styleable.TitleFlowIndicator_selectedBold, false));
		mPaintSelected.setTextAlign(Paint.Align.CENTER);
		mFooterLineHeight = a.getDimension(R.styleable.TitleFlowIndicator_footerLineHeight, 4);
		mPaintFooter.setColor(a.getColor(R.styleable.TitleFlowIndicator_footerColor, 0xFFFFC445));
		String typeface = a.getString(R.styleable.TitleFlowIndicator_customTypeface);
		if (typeface != null) {
			// The attribute names a font file under assets, and both text paints share it.
			Typeface tf = Typeface.createFromAsset(context.getAssets(), typeface);
			mPaintText.setTypeface(tf);
			mPaintSelected.setTypeface(tf);
		}
		a.recycle();
	}

	public void setTitleProvider(TitleProvider provider) {
		mTitleProvider = provider;
		invalidate();
	}

	@Override
	public void setViewFlow(HomeWidget view) {
		mViewFlow = view;
		// Starts from the pager's current page, so the first draw is centred before any onSwitched
		// arrives.
		mCurrentPosition = view.getSelectedItemPosition();
		invalidate();
	}

	/** The title drawn in the middle. */
	public String getCurrentTitle() {
		return mTitleProvider == null ? "" : mTitleProvider.getTitle(mCurrentPosition);
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrentPosition = position;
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
		if (mViewFlow == null || mTitleProvider == null) {
			return;
		}
		int width = getWidth();
		// At least 1, so the division below never divides by zero before the pager is laid out.
		int flowWidth = Math.max(1, mViewFlow.getWidth());
		// offset of the scroll from the current screen, scaled to half this view's width
		float offset = (mCurrentScroll - mCurrentPosition * flowWidth) * (width / 2f) / flowWidth;
		// The text baseline sits above the footer line plus the padding.
		float y = getHeight() - mFooterLineHeight - mTitlePadding;
		for (int i = 0; i < mViewFlow.getViewsCount(); i++) {
			// With width 360, flowWidth 720, position 1 and scroll 900, offset is 180*180/720 =
			// 45. Title 1 then lands at x 135 and title 2 at 315.
			float x = width / 2f + (i - mCurrentPosition) * width / 2f - offset;
			// Titles whose centre is more than half a width past either edge are skipped.
			if (x < -width / 2f || x > width * 1.5f) {
				continue;
			}
			canvas.drawText(mTitleProvider.getTitle(i), x, y, i == mCurrentPosition ? mPaintSelected : mPaintText);
		}
		canvas.drawRect(0, getHeight() - mFooterLineHeight, width, getHeight(), mPaintFooter);
	}
}

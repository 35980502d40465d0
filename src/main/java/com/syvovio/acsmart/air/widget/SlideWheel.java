/*
 * A semicircular dial that maps a touch angle to a value between mNumStart and mNumEnd (16 to 32),
 * and moves a dot along an arc to match. Touches run down, move and up through onUpdateView, which
 * keeps the dot on a fixed-radius circle and calls ComputeNum to turn its position into mNum, the
 * text and the arc sweep. Plus and minus buttons step the value by 0.1 through SetNum, which turns
 * a value back into a dot position. The buttons then restart a 2-second Timer whose message
 * reaches temp_handler, which reports the value. While a slide is in progress the static
 * HomeWidget.HomeSwitchEnable is false; release or an out-of-ring touch sets it back to true.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.acsmart.air.page1.HomePage;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SlideWheel extends ViewGroup {
    public SlideWheel(Context c) {
        super(c);
    }

    public SlideWheel(Context c, AttributeSet attrs) {
        super(c, attrs);

        // Converts dp design sizes to pixels as value * dpi / 160; for example, Mr 60 at 320 dpi
        // becomes 120.
        Mr = Mr * HomePage.ScreenDpi / 160;
        ActStart = ActStart * HomePage.ScreenDpi / 160;
        ActEnd = ActEnd * HomePage.ScreenDpi / 160;
        EnableStart = EnableStart * HomePage.ScreenDpi / 160;
        Dh = Dh * HomePage.ScreenDpi / 160f;
        LayoutInflater.from(c).inflate(R.layout.home_slidewheel, this, true);

        mDot = (ImageView) findViewById(R.id.imageViewWheelDot);
        mText = (TextView) findViewById(R.id.textViewWheelNum);
        mCenter = (TextView) findViewById(R.id.textViewWheelCenter);
        mArcView = (ArcView) findViewById(R.id.arcView_line);
        // asin needs Dh / Mr within [-1, 1], so Dh must not exceed Mr.
        mBasic = Math.asin(Dh / Mr);
        addCutTemp();
    }

    /**
     * Set only by an ACTION_DOWN inside the ring and cleared on release; move events are ignored
     * while it is false.
     */
    private boolean mSlideEnable = false;

    /**
     * Last touch coordinates, stored by onTouchEvent before onUpdateView reads them.
     */
    float Dx, Dy;
    /**
     * Defaults only; onUpdateView and SetNum overwrite these with the real view size before use.
     */
    int mw = 320, mh = 110;
    float Dh = 26; // Height of center to screen
    int Mr = 60; // Max radius of the schedule
    int Cdx = -15, Cdy = -20; // Offset of center of the dot
    float mAngle = 0.95f;
    /**
     * ActStart and ActEnd bound the ring, measured from the dial center, where an ACTION_DOWN
     * starts a slide; onUpdateView resets ActEnd to Mr + 5.
     */
    int ActStart = 20, ActEnd = 105, EnableStart = 20;
    double mNumStart = 16, mNumEnd = 32, mNum = 0;
    // mNum :at start 0, not -1
    // if mNum<mNumStart, set mNum=mNumStart
    double mBasic;
    private ImageView mDot;
    private TextView mText;
    private TextView mCenter;

    private ArcView mArcView;

    public float GetNum() {
        return (float) mNum;
    }

    /**
     * Gates both touch handling and the plus/minus buttons.
     */
    public boolean mWheelEnable = true;
    private ImageView addText;
    private ImageView cutText;

    private void addCutTemp() {
        addText = (ImageView) findViewById(R.id.add_temp);
        cutText = (ImageView) findViewById(R.id.cut_temp);
        addText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWheelEnable) {
                    // Rounds mNum to one decimal with a US-locale pattern so parseFloat always
                    // sees a '.' separator, then adds one step; for example, 23.46 gives "23.5"
                    // and then 23.6.
                    float temp = Float.parseFloat(new DecimalFormat("00.0",
                            DecimalFormatSymbols.getInstance(Locale.US))
                            .format(mNum)) + 0.1f;
                    UtilLog.i("zhubo", "add temp:" + temp);
                    // Upper bound matching mNumEnd; the timer starts only when SetNum accepts the
                    // value.
                    if (temp <= 32) {
                        if (SetNum(temp))
                            tempTimer();
                    }
                }
            }
        });
        cutText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWheelEnable) {
                    float temp = Float.parseFloat(new DecimalFormat("00.0",
                            DecimalFormatSymbols.getInstance(Locale.US))
                            .format(mNum)) - 0.1f;
                    UtilLog.i("zhubo", "cut temp:" + temp);
                    // Lower bound matching mNumStart.
                    if (temp >= 16) {
                        SetNum(temp);
                        tempTimer();
                    }
                }
            }
        });
    }

    private final int TEMP_CODE = 17;
    private Timer timer;

    // Reports the temperature once the buttons have been idle for 2 seconds
    private void tempTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            // Each scheduled task builds its own Message, and the Timer thread hands it to
            // temp_handler rather than touching the view itself.
            Message msg = new Message();

            @Override
            public void run() {
                msg.what = TEMP_CODE;
                temp_handler.sendMessage(msg);
            }
        };
        timer.schedule(task, 2000);
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that built the view.
     */
    Handler temp_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TEMP_CODE:
                    // Reports the value that the button clicks left in mNum.
                    mOnSlideEnd.onSlideEnd((float) mNum);
                    Log.e("发送命令", "发送温度 mNum=" + mNum);
                    break;

            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both dimensions must be EXACTLY, because the dial geometry is derived from getWidth()
        // and getHeight(); the layout editor is exempt.
        if (widthMode != MeasureSpec.EXACTLY && !isInEditMode()) {
            throw new IllegalStateException(
                    "HomeWidget can only be used in EXACTLY mode.");
        }
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && !isInEditMode()) {
            throw new IllegalStateException(
                    "HomeWidget can only be used in EXACTLY mode.");
        }
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child gets the parent's own specs, so each is measured at the full size of the
            // dial.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int count = getChildCount();
        // Places visible children in a row along the top edge, each at its measured size; GONE
        // children take no space.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth,
                        child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mWheelEnable) {
            UtilLog.d("zhubo",
                    "ACTION:" + event.getAction());
            UtilLog.d("zhubo", "x:" + event.getX() + "@y:" + event.getY()
                    + "@@@w:" + getWidth() + ";h:" + getHeight());
            Dx = event.getX();
            Dy = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Holds off the home page's switching for the length of the gesture; the flag is
                // restored on release or when the press lands outside the ring.
                HomeWidget.HomeSwitchEnable = false;
                onUpdateView(event.getAction());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (mSlideEnable)
                    onUpdateView(event.getAction());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release reports a value only when a listener is set. A gesture that never
                // started a slide returns false and reports nothing.
                if (mOnSlideEnd != null) {
                    if (!mSlideEnable) {
                        HomeWidget.HomeSwitchEnable = true;
                        mSlideEnable = false;
                        return false;
                    }
                    onUpdateView(event.getAction());
                    mOnSlideEnd.onSlideEnd((float) mNum);
                    HomeWidget.HomeSwitchEnable = true;
                    mSlideEnable = false;
                }
                return true;
            }
            // Actions other than down, move and up go to the default handler and are still
            // consumed.
            super.onTouchEvent(event);
            return true;
        } else
            return false;
    }

    private void ComputeNum(double x, double y, int mx, int my) {
        // Angle of the point measured from straight up, with screen y flipped so up is positive:
        // -π/2 at the left, 0 at the top and π/2 at the right.
        double mtg = Math.atan2(x - mx, my - y);
        // Linear map of that angle onto the range, widened by 0.1 so both ends are reached before
        // clamping. Left gives 15.95, clamped to 16; top gives 24.0; right gives 32.05, clamped to
        // 32.
        mNum = (Math.PI / 2 + mtg) * (mNumEnd - mNumStart + 0.1f)
                / (Math.PI) + mNumStart - 0.05f;
        if (mNum < mNumStart)
            mNum = mNumStart;
        if (mNum > mNumEnd)
            mNum = mNumEnd;
        // Display text uses the default locale, unlike the button parsing.
        mText.setText(new DecimalFormat("00.0").format(mNum));
        mCenter.setText(new DecimalFormat("00.0").format(mNum));
        mAngle = (float) Math.atan2(mx, my);
        mText.layout(0, 0, mText.getWidth(), mText.getHeight());
        // Centers the arc at the dial center (mw / 2, mh - Dh) with radius Mr.
        mArcView.SetInit(mw / 2, (int) (mh - Dh), Mr, (int) (mh * 0.05f));
        double change_s = Math.toDegrees(mtg);
        change_s += 90;
        // Converts the angle to 0..180 degrees for the arc: 0 at the left, 90 at the top and 180
        // at the right.
        int change_angle = (int) (change_s);
        mArcView.DrawArc(change_angle);

        invalidate();
    }

    protected void onUpdateView(int act) {
        mw = getWidth();
        mh = getHeight();
        // Geometry is rebuilt from the current height on every call; for example, mh 200 gives Mr
        // 111, Dh 25 and ActEnd 116.
        Mr = (int) (mh * 0.5564f);
        Dh = (int) (mh * 0.125f);
        mBasic = Math.asin(Dh / Mr);
        // Half the dot size, so a layout origin at Cx + Cdx puts the dot's center at Cx.
        Cdx = -mDot.getWidth() / 2;
        Cdy = -mDot.getHeight() / 2;
        ActEnd = Mr + 5;

        // Detect Slide Effective Range
        if (Dy >= mh - Dh + 10)
            return;
        // Distance from the touch to the reference point (mw / 2 + Cdx, mh + Cdy), which the ring
        // test and the projection below use.
        double ml = Math.sqrt(Math.pow(Dx - mw / 2 - Cdx, 2)
                + Math.pow(Dy - mh - Cdy, 2));
        if (act == MotionEvent.ACTION_DOWN) {
            // The boundaries themselves do not count, so ml equal to ActStart or ActEnd does not
            // start a slide.
            if (ml > ActStart && ml < ActEnd) {
                mSlideEnable = true;
            } else {
                mSlideEnable = false;
                HomeWidget.HomeSwitchEnable = true;
            }

        } else {
            if (!mSlideEnable) {
                // Slide is ineffective, do nothing
            } else if (ml > EnableStart){
                // Update View Here
                double Cx = mw / 2 + Cdx + ((Dx - mw / 2 - Cdx)) * (Mr * 0.7f / ml);
                // The same projection for y, raised by Dh to sit on the dial center.
                double Cy = mh + Cdy - Dh + (Dy - mh - Cdy) * (Mr * 0.7f / ml);
                // Moves the dot only while it stays more than Dh above the bottom edge; otherwise
                // the dot and value stay as they were.
                if (Math.abs(mh - Cy - Cdy)>Dh) {
                    mDot.layout((int) Cx, (int) Cy,
                            (int) Cx + mDot.getWidth(),
                            (int) Cy + mDot.getHeight());
                    // Adds Dh back so ComputeNum measures the angle from the same reference point
                    // as the projection.
                    ComputeNum(Cx, Cy + Dh, mw / 2 + Cdx, mh + Cdy);
                }
            }
        }
    }

    public boolean SetNum(double num) {
        // Out-of-range values are rejected with no change; the buttons use the return value to
        // decide whether to start the report timer.
        if (num < mNumStart || num > mNumEnd)
            return false;
        mw = getWidth();
        mh = getHeight();
        Mr = (int) (mh * 0.5564f);
        Dh = (int) (mh * 0.125f);
        mBasic = Math.asin(Dh / Mr);
        Cdx = -mDot.getWidth() / 2;
        Cdy = -mDot.getHeight() / 2;
        // Maps the value onto 0..π: 16 gives 0, 24 gives π/2 and 32 gives π.
        double setg = Math.PI * (num - mNumStart) / (mNumEnd - mNumStart);
        double setx = Mr * 0.7f * Math.sin(setg);
        double sety = Mr * 0.7f * Math.cos(setg);
        // Update View Here
        double Cx = mw / 2 + Cdx - sety;
        double Cy = mh + Cdy - Dh - setx;
        mDot.layout((int) Cx, (int) Cy, (int) Cx + mDot.getWidth(),
                (int) Cy + mDot.getHeight());
        ComputeNum(Cx, Cy + Dh, mw / 2 + Cdx, mh + Cdy);
        // ComputeNum derives mNum back from the integer dot position and its 0.05 offsets, so the
        // exact requested value is restored afterwards.
        mNum = num;
        return true;
    }

    /**
     * Receives the value when a slide is released and when the buttons have been idle for 2
     * seconds.
     */
    public interface onSlideEnd {
        void onSlideEnd(float num);
    }

    /**
     * Null until SetonSlideEnd is called; while it is null, touch releases report nothing.
     */
    private onSlideEnd mOnSlideEnd = null;

    public void SetonSlideEnd(onSlideEnd l) {
        mOnSlideEnd = l;
    }

    private boolean mFirstLoad = true;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs once, when the view first has a size. Placement happens only if mNum is already
        // within 16..32; otherwise SetNum returns false and the flag is still cleared.
        if (mFirstLoad) {
            SetNum((float) mNum);
            mFirstLoad = false;
        }
        super.dispatchDraw(canvas);
    }

}

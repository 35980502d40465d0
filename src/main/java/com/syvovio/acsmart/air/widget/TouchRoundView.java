/*
 * A radar-style scan display that layers, back to front, a background bitmap, detected targets
 * with distance labels, a rotating scan light and a front overlay. The shared angle field drives
 * the light. It is changed by touch drags on the UI thread and by a background thread that
 * setScanEnable starts, with both guarding their updates by synchronizing on the view. Targets are
 * placed by rotating a point, whose distance from the scan pivot is proportional to the target's
 * distance, around that pivot. Static helpers compute the angle between vectors, convert it to a
 * clockwise angle and rotate points.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvovio.acsmart.air.control.infrared.json.DiscernTargetInfo;
import com.syvovio.acsmart.air.page1.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TouchRoundView extends View {

	private Paint paint = null;
	private float angle = 0f;
	private Bitmap scanAir = null;
	private Bitmap scanTarget = null;
	private float px, py;
	private float poy, pox;
	private float[] touch = null;
	/**
	 * Degrees the scan thread adds per 100 ms tick: 5 while scanning and 20 after scanning is
	 * switched off.
	 */
	private float offsetAngle = 5;
	private float scale;
	private Bitmap scanBg;
	private Bitmap scanBgFront;
	private Bitmap scanLight;
	/**
	 * Maximum detection distance
	 */
	private float largeDiscernDistance;
	/**
	 * Length of the scan light in pixels
	 */
	private float scanLightLength;
	/**
	 * Holds the random points from drawPiont under the keys x0..x3 and y0..y3.
	 */
	private Map<String, Float> ponitsMap;
	/**
	 * Detected targets
	 */
	private List<DiscernTargetInfo> discernTargetInfos;

	public TouchRoundView(Context context) {
		super(context);
		init();
	}

	public TouchRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		discernTargetInfos = new ArrayList<DiscernTargetInfo>();
		scanBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.scan_bg);
		scanBgFront = BitmapFactory.decodeResource(getResources(),
				R.drawable.scan_bg11);
		scanLight = BitmapFactory.decodeResource(getResources(),
				R.drawable.scan_light_right_2);
		scanTarget = BitmapFactory.decodeResource(getResources(),
				R.drawable.scan_target);
		scanAir = BitmapFactory.decodeResource(getResources(),
				R.drawable.scan_air);
		// Ratio of the background's width to a 632-px design width; pixel offsets elsewhere are
		// multiplied by it. For example, a 316-px-wide background gives 0.5.
		scale = (scanBg.getWidth() * 1.0f) / 632;
		largeDiscernDistance = 5f;
		// Starting value only; each onDraw replaces it through setScanLightLength.
		scanLightLength = 300 * scale;
		ponitsMap = new HashMap<String, Float>();
	}

	/**
	 * Generates four random points around the center
	 */
	protected void drawPiont() {
		float cx = getWidth() / 2;
		float cy = getHeight() / 2;
		Random random = new Random();
		ponitsMap.clear();
		for (int i = 0; i < 4; i++) {
			try {
				// Starts 100 to 249 px above the center and rotates by 100 to 199 degrees.
				float[] touch = getLocationFromPointRoundPointAngle(cx, cy
						- random.nextInt(150) - 100, cx, cy,
						random.nextInt(100) + 100);
				pox = touch[0];
				poy = touch[1];
				ponitsMap.put("x" + i, pox);
				ponitsMap.put("y" + i, poy);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		System.out.println("left == " + left + " top = " + top + " right == "
				+ right + " bottom =  " + bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the height constraint with a very large AT_MOST bound so the parent's height
		// limit does not cap the view; width passes through unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		float cx = getWidth() / 2;
		float cy = getHeight() / 2;
		// Recomputed on every draw because it depends on the scan light bitmap and on scale.
		setScanLightLength();
		canvas.drawBitmap(scanBg, cx - scanBg.getWidth() / 2, 0, paint);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		// Targets and the light share the pivot (cx, 100 * scale), and they are drawn between the
		// background and the two overlay bitmaps.
		drawScanTargetInfo(canvas, cx, 100 * scale);
		drawScanLight(canvas, cx - scanLight.getWidth() / 2, 100 * scale);
		canvas.drawBitmap(scanAir, cx - scanAir.getWidth() / 2, 0, paint);
		canvas.drawBitmap(scanBgFront, cx - scanBgFront.getWidth() / 2, 0,
				paint);
	}

	/**
	 * Draws each detected target with its distance.
	 */
	private void drawScanTargetInfo(Canvas canvas, float cx, float cy) {
		int length = discernTargetInfos.size();
		if (length > 0) {
			float targetAngle, targetLengthPx, targetDistance;
			float pox, poy;
			DecimalFormat df = new DecimalFormat("0.0");
			for (DiscernTargetInfo discernTargetInfo : discernTargetInfos) {
				targetAngle = discernTargetInfo.getAngle();
				targetDistance = discernTargetInfo.getDistance();
				// Proportional placement; for example, a light length of 200 px, a distance of 2.5
				// and a maximum of 5 put the target 100 px from the pivot.
				targetLengthPx = (scanLightLength * targetDistance)
						/ largeDiscernDistance;
				float fromCenterYCr = cy - targetLengthPx;
				float[] points = getLocationFromPointRoundPointAngle(cx,
						fromCenterYCr, cx, cy, targetAngle * 1.6f + 100);
				pox = points[0];
				poy = points[1];
				canvas.drawBitmap(scanTarget, pox, poy, paint);
				paint.setTextSize(20f);
				String distence = new StringBuilder(String.valueOf(df
						.format(targetDistance))).append(" M").toString();
				// The label is drawn 45 px below the bitmap's top-left corner.
				canvas.drawText(distence, pox, 45 + poy, paint);
			}
		}
	}

	/**
	 * Draws the rotating scan light.
	 * 
	 * @param canvas
	 * @param cx
	 *            x coordinate of the drawing origin
	 * @param cy
	 *            y coordinate of the drawing origin
	 */
	private void drawScanLight(Canvas canvas, float cx, float cy) {
		// The light is drawn while scanning, and afterwards only while the angle is inside the
		// same windows that keepScanning uses, so the sweep finishes visibly.
		if (scanEnable || (angle > 34 && angle < 260)
				|| (angle > 400 && angle < 625)) {
			float angle = this.angle + 210;
			Paint paint = new Paint();
			int width = scanLight.getWidth();
			int height = scanLight.getHeight();
			Matrix matrix = new Matrix();
			matrix.setTranslate(width / 2 + cx, cy);
			// The pre-operations apply to the bitmap first: it is shifted left by half its width
			// less 16 * scale, rotated about that origin, and then moved to (cx + width / 2, cy).
			// Since callers pass cx as center - width / 2, the pivot lands on the view's center.
			matrix.preRotate(angle);
			matrix.preTranslate(-(float) width / 2f + 16f * scale, 0);

			canvas.drawBitmap(scanLight, matrix, paint);
		}
	}

	private void DrawShadow(Canvas canvas, float cx, float cy) {

		float angle = this.angle;
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < 20; i++) {
			// Twenty lines, each one degree further back, with alpha falling from 255 by 12 per
			// line down to 27.
			paint.setARGB(255 - i * 12, 255, 255, 255);
			angle = angle - 1;
			touch = getLocationFromPointRoundPointAngle(cx, cy - 200, cx, cy,
					angle);

			canvas.drawLine(cx, cy, touch[0], touch[1], paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		float nx = event.getX();
		float ny = event.getY();
		if (action == MotionEvent.ACTION_MOVE) {

			float cx = getWidth() / 2;
			float cy = getHeight() / 2;

			// Both angles are measured against a point straight above the center, then made
			// clockwise so their difference is the drag's rotation.
			float prevAngle = angle(cx, cy, px, py, cx, cy - 100);
			float newAngle = angle(cx, cy, nx, ny, cx, cy - 100);
			float prevClockwise = CWAngle(cx, cy, px, py, prevAngle);
			float newClockwise = CWAngle(cx, cy, nx, ny, newAngle);

			synchronized (this) {
				angle += newClockwise - prevClockwise;
			}

			touch = getLocationFromPointRoundPointAngle(cx, cy - 200, cx, cy,
					angle);
		}
		// Updated on every event, including ACTION_DOWN, so each move is compared with the
		// previous touch point.
		px = nx;
		py = ny;

		postInvalidate();
		return true;
	}

	/**
	 * Angle in degrees (0-180) between the vectors from (cx, cy) to (fx, fy)
	 * and to (sx, sy).
	 */
	public static float angle(float cx, float cy, float fx, float fy, float sx,
			float sy) {

		float ma_x = fx - cx;
		float ma_y = fy - cy;
		float mb_x = sx - cx;
		float mb_y = sy - cy;

		float v1 = ma_x * mb_x + ma_y * mb_y;

		float ma_val = (float) Math.sqrt(ma_x * ma_x + ma_y * ma_y);
		float mb_val = (float) Math.sqrt(mb_x * mb_x + mb_y * mb_y);

		// If either point equals the center, the lengths make this 0 / 0 and the result is NaN.
		float cosM = v1 / (ma_val * mb_val);

		float angle = (float) (Math.acos(cosM) * 180 / Math.PI);
		return angle;
	}

	/**
	 * Converts an angle from {@link #angle} to a clockwise angle (0-360)
	 * depending on which side of the center the point (ax, ay) lies.
	 */
	public static float CWAngle(float cx, float cy, float ax, float ay,
			float calDegree) {

		float calDegree1 = calDegree % 360;
		// Points on the right, or straight up or down from the center, keep the 0..180 angle.
		// Points on the left become 360 - angle; for example, a point directly left gives 90 and
		// then 270.
		if ((ax > cx && ay < cy) || (ax > cx && ay >= cy)) { // right half

			return calDegree1;
		} else if (ax < cx && ay >= cy) { // lower left
			calDegree1 = 360 - calDegree1;
			return calDegree1;
		} else if (ax < cx && ay < cy) { // upper left
			calDegree1 = 360 - calDegree1;
			return calDegree1;
		} else if (ax == cx && ay < cy) { // straight up
			calDegree1 = 0;
			return calDegree1;
		} else if (ax == cx && ay > cy) { // straight down
			calDegree1 = 180;
			return calDegree1;
		}
		// Reached only when the point is the center itself.
		return 0;
	}

	/**
	 * Rotates the point (x1, y1) around the center (x2, y2) by the given
	 * angle in degrees.
	 */
	public static float[] getLocationFromPointRoundPointAngle(float x1,
			float y1, float x2, float y2, float angle) {
		float x1_ = x1 - x2;
		float y1_ = y1 - y2;
		float a = (float) Math.toRadians(angle);
		// Standard 2D rotation; with screen y pointing down, a positive angle turns clockwise. For
		// example, a point 100 px above the center rotated by 90 degrees lands 100 px to its
		// right.
		float x3 = (float) (Math.cos(a) * x1_ - Math.sin(a) * y1_ + x2);
		float y3 = (float) (Math.sin(a) * x1_ + Math.cos(a) * y1_ + y2);
		return new float[] { x3, y3 };
	}

	public void setScanLightLength() {
		// Uses the bitmap height less a scaled margin of 18 px as the pixel length that represents
		// largeDiscernDistance.
		scanLightLength = scanLight.getHeight() - 18f * scale;
	}

	/**
	 * Divisor for placing targets; init sets it to 5.
	 */
	public void setLargeDiscernDistance(float largeDiscernDistance) {
		this.largeDiscernDistance = largeDiscernDistance;
	}

	private boolean scanEnable = false;

	private int count = 0;

	/**
	 * Null when no animation thread is running; keepScanning clears it as the thread finishes.
	 */
	private Thread scanThread = null;

	/**
	 * Synchronized so the stop decision and the clearing of scanThread cannot interleave with
	 * setScanEnable starting a new thread.
	 */
	private synchronized boolean keepScanning() {
		if (scanEnable || ((angle > 34 && angle < 260)
				|| (angle > 400 && angle < 625)))
			return true;
		scanThread = null;
		return false;
	}

	public synchronized void setScanEnable(boolean isScanEnable) {
		this.scanEnable = isScanEnable;	
		if(scanEnable){
			// Resets the sweep to start at 20 degrees on each enable; a new animation thread
			// starts only when none is running.
			angle = 20;
			if (scanThread == null) {
			scanThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Keeps rotating until scanning stops and the light leaves the visible arc
					while(keepScanning()){
						synchronized (TouchRoundView.this) {
						if(!scanEnable)
							offsetAngle = 20;
						else
							offsetAngle = 5;
						angle += offsetAngle;
						}
						postInvalidate();
						try {
							// One step every 100 ms, so while scanning the light turns 50 degrees
							// per second.
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						synchronized (TouchRoundView.this) {
						// Folds large angles back; for example, 725 becomes 5.
						if(angle > 720){
							angle = angle % 360;
						}
						}
					}
				}
			});
			scanThread.start();
			}
		}
	}

	public boolean getScanEnable() {
		return scanEnable;
	}

	/**
	 * Sets the detected targets to draw.
	 * 
	 * @param discernTargetInfos
	 */
	public void setScanTartgetInfo(List<DiscernTargetInfo> discernTargetInfos) {
		// The list is kept as given, not copied, and null becomes an empty list so
		// drawScanTargetInfo can always call size().
		if (discernTargetInfos != null)
			this.discernTargetInfos = discernTargetInfos;
		else
			this.discernTargetInfos = new ArrayList<DiscernTargetInfo>();
	}

}

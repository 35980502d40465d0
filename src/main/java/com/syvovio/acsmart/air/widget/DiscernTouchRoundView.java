/*
 * Draws a radar-style scan view: a background image, icons for detected targets placed by angle
 * and distance, a green "+" at the chosen touch point, a rotating scan light, then the air
 * conditioner and foreground images on top. setScanEnable starts a background thread that advances
 * the shared angle field every 100 ms and requests a redraw. Touches are turned back from pixels
 * into a detection angle and distance and reported through IonTouchPoint. setClear hides the
 * targets, marker and light, stops the scan and makes touches be ignored.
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

import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.infrared.json.DiscernTargetInfo;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.IConstants;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class DiscernTouchRoundView extends View implements IConstants {
	private Paint paint = null;
	/**
	 * px/py hold the "+" marker position used by drawScanTouchInfo and showPopPoint; pox/poy are
	 * only written by drawPiont.
	 */
	private float pox, poy, px, py;
	/**
	 * Scan light angle in degrees, advanced by the scan thread; it is folded back modulo 360 only
	 * after it passes 720.
	 */
	private float angle = 0;
	private float[] touch = null;
	/**
	 * Degrees added per 100 ms tick: 5 while scanning, 20 while a stopped scan finishes its sweep.
	 */
	private float offsetAngle = 5;
	private boolean scanEnable = false;
	// 角度和半径
	private Float targetAngle, targetDistance;

	/**
	 * isCircleIn reads each map's "pox", "poy", "angle" and "distance" keys.
	 */
	private ArrayList<Map<String, Float>> pointList;

	/**
	 * Filled by drawPiont with keys "x0".."x3" and "y0".."y3".
	 */
	private Map<String, Float> ponitsMap;

	private Bitmap scanBg, scanBgFront, scanLight, scanTarget, scanAir;
	private List<DiscernTargetInfo> discernTargetInfos;
	// 设定检测的最大距离
	private float largeDiscernDistance;
	// 设定空调的手势识别灯宽度
	private float scanLightLength;
	private boolean isClearData;

	private IonTouchPoint ionTouchPoint;

	/**
	 * Each setScanEnable(true) increments this, and a scan thread exits once its captured value no
	 * longer matches, so only the newest thread keeps turning the light.
	 */
	private volatile int scanGeneration = 0;

	// 空调的长/宽 和空调的宽/长
	private static final float AC_LW_SCALE = 1566f / 1000;// 精灵空调
	private static final float AC_GW_SCALE = 1482f / 1000;// 美术空调图

	/***
	 * 设置图片比例 占屏幕坐标
	 */
	private float scale = 0f;

	public DiscernTouchRoundView(Context context) {
		super(context);
		init();
	}

	public DiscernTouchRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setIonTouchPoint(IonTouchPoint ionTouchPoint) {
		this.ionTouchPoint = ionTouchPoint;
	}

	public interface IonTouchPoint {
		void point(String angle, String distance);

		void showPopPoint(float x, float y);
	}

	/**
	 * Pixel constants used elsewhere (100, 16, 18, 40, 300) are relative to a 632-pixel-wide
	 * background, so scale rescales them; a 948-pixel-wide scan_bg gives scale 1.5.
	 */
	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		discernTargetInfos = new ArrayList<DiscernTargetInfo>();
		scanBg = BitmapFactory.decodeResource(getResources(), R.drawable.scan_bg);
		// 前景图
		scanBgFront = BitmapFactory.decodeResource(getResources(), R.drawable.scan_bg11);
		// 闪动的光
		scanLight = BitmapFactory.decodeResource(getResources(), R.drawable.scan_light_right_2);
		// 检测到的目标点
		scanTarget = BitmapFactory.decodeResource(getResources(), R.drawable.scan_target);

		scanAir = BitmapFactory.decodeResource(getResources(), R.drawable.scan_air);
		scale = scanBg.getWidth() * 1f / 632;
		
		largeDiscernDistance = 4.5f;
		// Only an initial value; onDraw replaces it through setScanLightLength before any target
		// is placed.
		scanLightLength = 300 * scale;
		ponitsMap = new HashMap<String, Float>();
	}

	// 生成随机散点
	protected void drawPiont() {
		float cx = getWidth() / 2;
		float cy = getHeight() / 2;
		Random r = new Random();
		ponitsMap.clear();
		// Each point starts 100 to 249 px straight above the centre and is rotated 100 to 199
		// degrees clockwise about it.
		for (int i = 0; i < 4; i++) {
			try {
				float[] touch = getLocationFromPointRoundPointAngle(cx, cy - r.nextInt(150) - 100, cx, cy, r.nextInt(100) + 100);
				pox = touch[0];
				poy = touch[1];
				ponitsMap.put("x" + i, pox);
				ponitsMap.put("y" + i, poy);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height passed up becomes AT_MOST with a very large bound instead of the parent's
		// spec; the width spec is kept.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Reset because drawScanTouchInfo leaves the shared paint green with a larger text size.
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		float cx = getWidth() / 2;
		float cy = getHeight() / 2;

		// Recomputed every frame so target radii follow the current light bitmap height.
		setScanLightLength();
		
		//画底图
		canvas.drawBitmap(scanBg, cx - scanBg.getWidth() / 2, 0, paint);

		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		// When cleared, only the background, air conditioner and foreground images are drawn.
		if (!isClearData) {
			//画检测到的目标点
			drawScanTargetInfo(canvas, cx, 100 * scale);

			//画触摸点
			drawScanTouchInfo(canvas, cx, 100 * scale);
			//画扫描光
			drawScanLight(canvas, cx - scanLight.getWidth() / 2, 100 * scale);
		}

		//画空调
		canvas.drawBitmap(scanAir, cx - scanAir.getWidth() / 2, 0, paint);

		//画前景图
		canvas.drawBitmap(scanBgFront, cx - scanBgFront.getWidth() / 2, 0, paint);
	}

	//画触摸点
	private void drawScanTouchInfo(Canvas canvas, float cx, float cy) {
		DecimalFormat disDf = new DecimalFormat("0.0");
		float pox = px;
		float poy = py;

		paint.setTextSize(40 * scale);
		paint.setColor(Color.GREEN);

		// The 5 px shifts move the glyph so it sits roughly centred on the touch point.
		canvas.drawText("+", pox - 5, poy + 5, paint);
	}

	private List<Map<String, Float>> getPointsList() {
		if (pointList == null)
			pointList = new ArrayList<Map<String, Float>>();

		return pointList;
	}

	/**
	 * The pivot (cx, cy) is where the air conditioner sits in the image, 100*scale below the top.
	 * A target's distance becomes a radius and its angle a clockwise rotation from straight up.
	 * For example, distance 2.25 with scanLightLength 300 and maximum 4.5 gives a 150 px radius,
	 * and angle 50 on device type 1 gives 50*1.566+96 = 174.3 degrees, just short of straight
	 * down.
	 */
	private void drawScanTargetInfo(Canvas canvas, float cx, float cy) {
		int size = discernTargetInfos.size();

		if (size > 0) {
			DecimalFormat disDf = new DecimalFormat("0.0");

			float[] point;
			
			//画图 角度  距离
			for (DiscernTargetInfo info : discernTargetInfos) {
				float disAngle = info.getAngle();
				float dis;
				dis = info.getDistance();

				//每一份对应的像素 px = 检测的距离 * 手势识别宽度 / 最大检测距离
				float radius = dis * scanLightLength / largeDiscernDistance;

				//角度按空调类型的比例换算
				float PerUnitPx = 1.6f;
				// If the device lookup fails, the 1.6 factor and the unmirrored angle stay in use.
				try {
					ControlSingleAc singleAc = ACDataEngine.getSingleAc();
					if(singleAc != null) {
						switch (singleAc.getDeviceType()) {
						case 1:
						case 3:
						case 4:
							PerUnitPx = AC_LW_SCALE;
							break;
							
						case 2:
						case 5:
							//精灵空调又克星空调是翻转状态
							disAngle = 104 - disAngle;
							PerUnitPx = AC_LW_SCALE;
							break;

						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				point = getLocationFromPointRoundPointAngle(cx, cy - radius, cx, cy, disAngle * PerUnitPx + 100 - 4);
				float pox = point[0];
				float poy = point[1];
				
				//画目标点图标
				canvas.drawBitmap(scanTarget, pox , poy, paint);

				paint.setTextSize(20 * scale);

			}

		}

	}

	private void drawScanLight(Canvas canvas, float cx, float cy) {

		// Besides while scanning, the light is still drawn while angle lies in (34,260) or
		// (400,625), so a stopped scan finishes its sweep on screen.
		if (scanEnable || (this.angle > 34 && this.angle < 260) || (this.angle > 40 + 360 && this.angle < 265 + 360)) {

			float angle = this.angle + 210;
			Paint paint = new Paint();

			int matrixWidth = scanLight.getWidth();
			scanLight.getHeight();

			Matrix matrix = new Matrix();
			// Pre-operations act first: the bitmap is shifted left by half its width less
			// 16*scale, rotated by angle+210 about its top edge, then moved to the pivot; the
			// caller passed cx already reduced by half the width.
			matrix.setTranslate(matrixWidth / 2 + cx, cy);

			matrix.preRotate(angle);
			matrix.preTranslate(-matrixWidth / 2f + 16 * scale, 0);

			canvas.drawBitmap(scanLight, matrix, paint);

		}

	}

	private void DrawShadow(Canvas canvas, float cx, float cy) {

		float tempAngle = angle;
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);

		for (int i = 0; i < 20; i++) {

			paint.setARGB(255 - i * 12, 255, 255, 255);

			tempAngle = tempAngle - 1;
			touch = getLocationFromPointRoundPointAngle(cx, cy - 200, cx, cy, tempAngle);
			canvas.drawLine(cx, cy, touch[0], touch[1], paint);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While cleared, every event is consumed without reporting anything.
		if (isClearData) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 获取触摸点的x坐标
			float x = event.getX();
			// 获取触摸点的y坐标
			float y = event.getY();
			float cx = getWidth() / 2;// 中心点的x坐标
			float cy = 100 * scale;//  参考空调图片提供的距顶部的高度


			double dis = Math.sqrt(((x - cx) * (x - cx) + (y - cy) * (y - cy)));

			// acAngle is the unsigned 0-180 degree angle from straight up; CWAngle turns it into a
			// 0-360 clockwise angle, and 100 is subtracted. A touch straight below the pivot at
			// 300 px, with length 300 and maximum 4.5, gives 80/1.566 = 51.1 degrees and distance
			// 4.5.
			float acAngle = angle(cx, cy, x, y, cx, cy - 100);
			float cAngle = CWAngle(cx, cy, x, y, acAngle);
			float resultAngle = cAngle - 100;

			dis = dis * largeDiscernDistance / scanLightLength;

			// Locale.US forces a '.' separator, so Float.parseFloat on the next lines also works
			// where the default locale uses a comma.
			DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

			float PerUnitPx = 1.6f;
			try {
				ControlSingleAc singleAc = ACDataEngine.getSingleAc();
				if(singleAc != null) {
					switch (singleAc.getDeviceType()) {
					case 1:
					case 3:
					case 4:
						PerUnitPx = AC_LW_SCALE;
						break;
						
					case 2:
					case 5:
						PerUnitPx = AC_LW_SCALE;
						break;

					default:
						PerUnitPx = 1.6f;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String tss = df.format(resultAngle / PerUnitPx);
			// The range check truncates the one-decimal value, so 2.96 rounds to 3.0 and passes,
			// and 104.9 truncates to 104 and passes.
			float f = Float.parseFloat(tss);

			// 仅响应检测角度3-104、距离不超过4.9的触摸
			if ((int) f <= 104 && (int) f >= 3 && !(dis > 4.9)) {
				float rawY = event.getRawY();
				// Adds the view's vertical offset on screen, so the popup y is in screen
				// coordinates.
				float inOffsetY = rawY - y;

				List<Map<String, Float>> pointList = getPointsList();
				// A touch within 35 px of a known point snaps the marker to it and reports that
				// point's stored angle and distance; otherwise the computed values are reported.
				if (pointList.size() > 0) {
					if (isCircleIn(x, y)) {
						try {
							ionTouchPoint.point(df.format(targetAngle) + "", df.format(targetDistance) + "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ionTouchPoint.point(df.format(resultAngle / PerUnitPx) + "", df.format(dis) + "");
						px = x;
						py = y;
					}
				} else {
					ionTouchPoint.point(df.format(resultAngle / PerUnitPx) + "", df.format(dis) + "");
					px = x;
					py = y;
				}

				ionTouchPoint.showPopPoint(px + 10, py + inOffsetY - 100);

			} else {
				// A rejected touch moves the marker back to the view's origin.
				px = 0;
				py = 0;
			}

		}
		// Redraws for every event, not only ACTION_DOWN.
		postInvalidate();

		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/***
	 * 判断是否在检测到的点附近
	 * 
	 * @param ex
	 * @param ey
	 * @return true false
	 */
	private boolean isCircleIn(float ex, float ey) {
		// The first point within 35 px wins, and as side effects it moves the marker and sets
		// targetAngle and targetDistance.
		boolean flag = false;
		float x;
		float y;
		float dis;
		float threshold = 35;

		for (Map<String, Float> mapPoint : pointList) {
			x = mapPoint.get("pox");
			y = mapPoint.get("poy");
			dis = (float) Math.sqrt((x - ex) * (x - ex) + (y - ey) * (y - ey));
			if (dis < threshold) {
				px = x;
				py = y;

				targetAngle = mapPoint.get("angle");
				targetDistance = mapPoint.get("distance");
				flag = true;
				break;
			}
		}

		return flag;

	}

	/**
	 * 以点M为圆心，点A 和 点B的角度 即点M点A和点M点B分别连线的夹角
	 * 
	 * @param cx
	 *            M的x坐标
	 * @param cy
	 *            M的y坐标
	 * @param fx
	 *            B的x坐标
	 * @param fy
	 *            B的y坐标
	 * @param sx
	 *            A的x坐标
	 * @param sy
	 *            A的y坐标
	 * @return 角度
	 */

	public static float angle(float cx, float cy, float fx, float fy, float sx, float sy) {
		// Uses cos = dot product / (length*length), so the result is 0 to 180 degrees with no
		// direction; a zero-length vector divides by zero and gives NaN.
		float ma_x = fx - cx;
		float ma_y = fy - cy;
		float mb_x = sx - cx;
		float mb_y = sy - cy;
		float v1 = (ma_x * mb_x) + (ma_y * mb_y);
		float ma_val = (float) Math.sqrt(ma_x * ma_x + ma_y * ma_y);
		float mb_val = (float) Math.sqrt(mb_x * mb_x + mb_y * mb_y);
		float cosM = v1 / (ma_val * mb_val);
		float angle = (float) ((Math.acos(cosM) * 180) / Math.PI);
		return angle;
	}

	/**
	 * 点X绕点O顺时针转过的角度
	 * 
	 * @param cx
	 *            O点x坐标
	 * @param cy
	 *            O点y坐标
	 * @param ax
	 *            X点的X坐标
	 * @param ay
	 *            X点的Y坐标
	 * @param calDegree
	 *            两条连线的夹角
	 * @return X点绕点O转过的角度
	 */
	public static float CWAngle(float cx, float cy, float ax, float ay, float calDegree) {
		// Points left of the centre are mirrored to 360 minus the angle, so 45 degrees up-left
		// becomes 315. A point exactly on the centre falls to the last branch and yields 0, which
		// also covers the NaN from angle.
		calDegree = calDegree % 360;
		if (ax > cx && ay < cy) {
			// 右侧保持原角度
		} else if (ax > cx && ay >= cy) {
			// 右侧保持原角度
		} else if (ax < cx && ay >= cy) {
			calDegree = 360 - calDegree;
		} else if (ax < cx && ay < cy) {
			calDegree = 360 - calDegree;
		} else if (ax == cx && ay < cy) {
			calDegree = 0;
		} else if (ax == cx && ay > cy) {
			calDegree = 180;
		} else {
			calDegree = 0;
		}
		return calDegree;
	}

	/****
	 * 点(x,y)绕圆心(cx,cy)旋转一定角度后的坐标。
	 * x'= cx+(x-cx)*cos(a)-(y-cy)*sin(a);<br>
	 * y'= cy+(x-cx)*sin(a)+(y-cy)*cos(a);
	 * 
	 * @param x
	 *            旋转点x坐标
	 * @param y
	 *            旋转点y坐标
	 * @param cx
	 *            圆心x坐标
	 * @param cy
	 *            圆心y坐标
	 * @param angle
	 *            角度值
	 * @return 一个float型的数组 a[0] 为x坐标，a[1]为y坐标
	 */
	public static float[] getLocationFromPointRoundPointAngle(float x, float y, float cx, float cy,
			float angle) {
		float rx, ry;

		// With screen y growing downward, a positive angle turns clockwise on screen: (cx, cy-r)
		// rotated 90 degrees lands at (cx+r, cy).
		float a = (float) Math.toRadians(angle);

		rx = (float) (Math.cos(a) * (x - cx) - Math.sin(a) * (y - cy) + cx);
		ry = (float) (Math.sin(a) * (x - cx) + Math.cos(a) * (y - cy) + cy);
		return new float[] { rx, ry };
	}

	/**
	 * 手势识别宽度 = 扫描光图片高度减去空隙
	 */
	public void setScanLightLength() {

		int scanLightHeight = scanLight.getHeight();
		// The 18*scale gap keeps the usable radius shorter than the light image.
		scanLightLength = scanLightHeight - 18 * scale;

	}

	public void setLargeDiscernDistance(float distance) {
		largeDiscernDistance = distance;
	}

	public void setScanEnable(boolean enable) {
		scanEnable = enable;

		// Enabling restarts the sweep at 20 degrees. Disabling starts no thread; the running one
		// keeps stepping 20 degrees while angle stays in the drawing windows, so from 100 it stops
		// on reaching 260, and from 300 it stops at once.
		if (scanEnable) {
			angle = 20;
			final int gen = ++scanGeneration;
			new Thread(new Runnable() {
				public void run() {
					while (gen == scanGeneration && (scanEnable || (angle > 34 && angle < 260) || (angle > 40 + 360 && angle < 265 + 360))) {
						if (!scanEnable) {
							offsetAngle = 20;
						} else {
							offsetAngle = 5;
						}

						angle = angle + offsetAngle;
						postInvalidate();
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// Checked after the sleep, so angle can briefly exceed 720 before folding
						// back into 0-359.
						if (angle > 360 * 2) {
							angle = angle % 360;
						}
					}
				}
			}).start();
		}
	}

	public boolean getScanEnable() {
		return scanEnable;
	}

	public void setPoint(Boolean plus) {
		if (plus) {
			// Nudges the marker by half a pixel without requesting a redraw.
			px = (float) (px + 0.5);
		} else {
			px = (float) (px - 0.5);
		}
	}

	public void setScanTartgetInfo(List<DiscernTargetInfo> info) {
		// The given list is kept as the same object, not copied; null becomes an empty list so
		// drawScanTargetInfo can always call size().
		if (info != null)
			discernTargetInfos = info;
		else
			discernTargetInfos = new ArrayList<DiscernTargetInfo>();

		return;
	}

	public void setClear(boolean bClear) {
		isClearData = bClear;
		UtilLog.e("setClear  scanenable == " + scanEnable + " isClear = " + bClear);

		// Clearing stops the scan. Un-clearing starts one only if none is running, so an active
		// sweep is not reset to 20 degrees.
		if (bClear) {
			setScanEnable(bClear ? false : true);
		} else {
			if (!scanEnable) {
				UtilLog.e("setClear 22 scanenable == " + scanEnable + " isClear = " + bClear);
				setScanEnable(bClear ? false : true);
			}
		}
	}

}

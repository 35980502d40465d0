/*
 * Static helpers that check mobile numbers, wrap text in coloured HTML font tags, build random
 * digit-based numbers and classify an air-conditioner model from its acSocVersion string. Both
 * classifiers read characters 4–5 as a two-digit number and character 6 as a type letter. They
 * fall back to a default when the string is empty, too short or not numeric.
 */
package com.syvovio.acsmart.air.util;

import android.text.Html;
import android.text.TextUtils;

import com.syvovio.acsmart.air.page1.IConstants;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilTools implements IConstants {

	/**
	 * Accepts exactly 11 digits starting with 13, 14, 15 (but not 154), 17 or 18. The pattern is
	 * compiled again on every call, and a null argument throws from matcher.
	 */
	public static boolean isMobileNo(String mobiles) {
		Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static CharSequence getRedLableTextView(CharSequence content) {
		// The content is inserted unescaped, so any markup inside it is parsed as HTML too.
		content = "<font color='red'>" + content + "</font>";
		CharSequence fromHtml = Html.fromHtml("" + content);
		return fromHtml;
	}

	public static CharSequence getYellowleTextView(CharSequence message) {
		String s = "<font color='yellow'>" + message + "</font>";
		CharSequence ret = Html.fromHtml("" + s);
		return ret;
	}

	// Shuffles the digits 0-9 and builds a number from the first eight of them
	public static int randomNum() {
		int[] array = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		Random rand = new Random();
		// A Fisher–Yates pass: each step swaps a random slot among the first i into position i-1,
		// so every ordering of the ten digits is equally likely.
		for (int i = 10; i > 1; i--) {
			int index = rand.nextInt(i);
			int tmp = array[index];
			array[index] = array[i - 1];
			array[i - 1] = tmp;
		}
		// Eight distinct digits keep the result below 100,000,000, within int range. A leading 0
		// drops a digit: 0,3,7,1,9,2,5,8 gives 3719258.
		int result = 0;
		for (int i = 0; i < 8; i++)
			result = result * 10 + array[i];

		return result;
	}

	/**
	 * Null or empty input counts as wall-mounted. For type "G" the result is true when the number
	 * is at most 50, so "xxxx42G" gives true. Every other case returns false, including "L", a
	 * non-numeric number and strings shorter than seven characters, whose
	 * StringIndexOutOfBoundsException is caught below.
	 */
	public static boolean isWallAc(String acSocVersion) {
		boolean isWallAc = false;
		try {
			if (TextUtils.isEmpty(acSocVersion)) {
				isWallAc = true;
			} else {
				String num = acSocVersion.substring(4, 6);
				String acType = acSocVersion.substring(6, 7);
				UtilLog.d(UtilLog.TAG_TALVEVAN, "isWallAc " + acType);
				if (acType.equalsIgnoreCase("G")) {
					try {
						if (Integer.parseInt(num) <= 50) {
							isWallAc = true;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if (acType.equalsIgnoreCase("L")) {
					try {
						if (Integer.parseInt(num) >= 50) {
							isWallAc = false;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isWallAc;
	}
	
	/**
	 * Markers are checked in a fixed order and the first match wins, so a string containing both
	 * "KC1" and "QC" gives 6. For Q1V, PB, Q1B and Q1L, the number at characters 4–5 splits at 50:
	 * Q1V with "49" gives 2 and with "50" gives 1. Empty input, a non-numeric number or a
	 * too-short string leaves the default 4. The fixed positions are read wherever the marker
	 * appears.
	 */
	public static int getDeviceType(String acSocVersion) {
		int deviceType = 4;
		UtilLog.d("acSocVersion =  " + acSocVersion);
		try {
			if (TextUtils.isEmpty(acSocVersion)) {

			} else {
				if(acSocVersion.contains("KC1")){
					deviceType = 6;
				} else if(acSocVersion.contains("Q1D")){
					deviceType = 3;
				} else if(acSocVersion.contains("QC")){
					deviceType = 5;
				} else if(acSocVersion.contains("Q1V")){
					String num = acSocVersion.substring(4, 6);
					String acType = acSocVersion.substring(6, 7);
					UtilLog.d(UtilLog.TAG_TALVEVAN, "isWallAc " + acType);
					try {
						if (Integer.parseInt(num) < 50) {
							deviceType = 2;
						} else {
							deviceType = 1;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if(acSocVersion.contains("PB")){
					String num = acSocVersion.substring(4, 6);
					String acType = acSocVersion.substring(6, 7);
					UtilLog.d(UtilLog.TAG_TALVEVAN, "isWallAc " + acType);
					try {
						if (Integer.parseInt(num) < 50) {
							deviceType = 5;
						} else {
							deviceType = 4;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if(acSocVersion.contains("Q1B")){
					String num = acSocVersion.substring(4, 6);
					String acType = acSocVersion.substring(6, 7);
					UtilLog.d(UtilLog.TAG_TALVEVAN, "isWallAc " + acType);
					try {
						if (Integer.parseInt(num) < 50) {
							deviceType = 8;
						} else {
							deviceType = 7;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if(acSocVersion.contains("Q1L")){
					String num = acSocVersion.substring(4, 6);
					String acType = acSocVersion.substring(6, 7);
					UtilLog.d(UtilLog.TAG_TALVEVAN, "isWallAc " + acType);
					try {
						if (Integer.parseInt(num) < 50) {
							deviceType = 10;
						} else {
							deviceType = 9;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					deviceType = 4;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceType;
	}
}

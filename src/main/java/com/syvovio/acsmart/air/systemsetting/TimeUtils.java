/*
 * Time helpers for the timer screens. They turn a chosen hour and minute into the next Date it
 * occurs, and split the gap from now into hours, minutes and seconds. They also pack or unpack
 * those three parts as two-digit hex fields. constuctHex writes hour, minute, seconds in that
 * order, while getSetTimeFromIpp reads seconds from the top byte and hour from the bottom byte.
 * getSetDateFromDiffTime turns a DiffTime back into an absolute Calendar from the current clock.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	
	/**
	 * Starts from now and overwrites hour and minute; seconds and milliseconds stay as now. A
	 * target at or before the current hour:minute moves to tomorrow, with setDate rolling past a
	 * month end into the next month. Example at 14:30: (15,0) gives today 15:00, (14,45) gives
	 * today 14:45, (14,30) gives tomorrow because the minute must be strictly later, and (9,0)
	 * gives tomorrow 09:00.
	 */
	public static  Date getDateSetTime(int hourSet, int minuteSet) {
		Calendar calendar=Calendar.getInstance();
		Date dateSet=new Date();
		Log.i("devA.log", "hourSet"+hourSet+" now="+calendar.get(Calendar.HOUR_OF_DAY));
		if (hourSet>=calendar.get(Calendar.HOUR_OF_DAY)) {   //小时设定的时间大于当前时间
			if (hourSet==calendar.get(Calendar.HOUR_OF_DAY)) {  //小时相等
				if (minuteSet>calendar.get(Calendar.MINUTE)){  //分钟也大于
					dateSet.setHours(hourSet);
					dateSet.setMinutes(minuteSet);
				}else {
					dateSet.setHours(hourSet);
					dateSet.setMinutes(minuteSet);
					dateSet.setDate(dateSet.getDate()+1);  //虽然小时相等，但是分钟小于当前时间，所以在第二天
				}
				
			}else {
				dateSet.setHours(hourSet);
				dateSet.setMinutes(minuteSet);
			}
		}else {     //小时设定时间小于当前时间，在第二天中
			dateSet.setHours(hourSet);
			dateSet.setMinutes(minuteSet);
			dateSet.setDate(dateSet.getDate()+1);
		}
		
		return dateSet;
	}
	
	
	/**
	 * Splits the seconds between dateset and now into whole hours, remaining minutes and remaining
	 * seconds. Example: 3725 s gives 1 h, 2 min, 5 s. For a past dateset the total is negative and
	 * hour stays 0. Example: -100 s gives minute -1 and seconds -100, because the minute is only
	 * subtracted when it is positive.
	 */
	public static DiffTime getHourMinuteSeconds(Date dateset) {
		DiffTime diffTime=new DiffTime();
		long timeSet=dateset.getTime();
		Date date=new Date();
		long timeNow=date.getTime();
		int timediff=(int) (timeSet-timeNow)/1000;
		int temHour=0;
		int temMinute;
		int temSeconds;
		if (timediff/3600>0) {   //设定时间距离当前时间的小时差不小于1
			temHour=timediff/3600;
			temMinute=(timediff-temHour*60*60)/60;
			if (temMinute>0) {      //分钟也有
				temSeconds=timediff-temHour*60*60-temMinute*60;
			}else {
				temSeconds=timediff-temHour*60*60;
			}
		}else {                 //小时不满1h
			temMinute=timediff/60;
			if (temMinute>0) {
				temSeconds=timediff-temMinute*60;
			}else {
				temSeconds=timediff;
			}
		}
		diffTime.setHour(temHour);
		diffTime.setMinute(temMinute);
		diffTime.setSeconds(temSeconds);
		return diffTime;
	}
	
	
	/**
	 * Each value becomes lowercase hex padded to at least two digits, joined hour, minute,
	 * seconds. Example: (10,5,30) gives "0a051e". Values above 255 give more than two digits and
	 * shift the later fields.
	 */
	public static String constuctHex(int hour,int minute,int seconds) {
		String hourString=Integer.toHexString(hour);
		if (hourString.length()<2) {
			hourString="0"+hourString;
		}
		String minuteString=Integer.toHexString(minute);
		if (minuteString.length()<2) {
			minuteString="0"+minuteString;
		}
		String secondsString=Integer.toHexString(seconds);
		if (secondsString.length()<2) {
			secondsString="0"+secondsString;
		}
		String beforString=hourString+minuteString+secondsString;
		return beforString;
	}
	
	
	/**
	 * Pads the hex to six digits and reads two-digit fields: seconds from the first two, minute
	 * from the middle two, hour from the last two. Example: 0x1E050A becomes "1e050a", which gives
	 * seconds 30, minute 5, hour 10. Only the first six digits are read when the hex is longer.
	 */
	public static DiffTime getSetTimeFromIpp(int dateSetTime) {
		DiffTime diffTime=new DiffTime();
		String tempHex=Integer.toHexString(dateSetTime);
		String afterFormat=formatHexString(tempHex);
		diffTime.setSeconds(Integer.valueOf(afterFormat.substring(0, 2), 16));
		diffTime.setMinute(Integer.valueOf(afterFormat.substring(2, 4),16));
		diffTime.setHour(Integer.valueOf(afterFormat.substring(4, 6),16));
		
		return diffTime;
	}
	
	
	/**
	 * Left-pads with zeros to six characters, e.g. "50a" becomes "00050a"; longer strings pass
	 * through unchanged.
	 */
	public static String formatHexString(String tempHexString) {
		String formatString="";
		int length=tempHexString.length();
		if (length<6) {   //不足6位十六进制时前面补0
			for (int i=0;i<(6-length);i++) {
				formatString=formatString+"0";
			}
			formatString=formatString+tempHexString;
			
			return formatString;
		}
		formatString=tempHexString;
		return formatString;
	}
	
	/**
	 * Adds the DiffTime to the current instant, e.g. 1 h 2 min 5 s adds 3725000 ms to now.
	 */
	public static Calendar getSetDateFromDiffTime(DiffTime diffTime) {
		Calendar d=Calendar.getInstance( );

		long time=diffTime.getHour()*60*60*1000+diffTime.getMinute()*60*1000+diffTime.getSeconds()*1000;
		d.setTime(new Date(d.getTime().getTime()+time));
		
		return d;
	}
	
}

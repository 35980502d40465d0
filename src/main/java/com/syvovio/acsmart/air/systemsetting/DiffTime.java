/*
 * A mutable holder for hours, minutes and seconds. Each field starts at 0, and the setters store
 * whatever they are given without carrying seconds into minutes or minutes into hours.
 */
package com.syvovio.acsmart.air.systemsetting;

/**
 * A span of time split into hours, minutes and seconds, as TimeUtils works it out for the
 * timer commands.
 */
public class DiffTime {
	private int hour;
	private int minute;
	private int seconds;

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	@Override
	public String toString() {
		return "DiffTime [hour=" + hour + ", minute=" + minute + ", seconds=" + seconds + "]";
	}
}

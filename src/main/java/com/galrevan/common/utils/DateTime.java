package com.galrevan.common.utils;

/**
 * A saved point in time as DataUtil.getTiemItem fills it: year, month (1-12), day of the year
 * (1-366), hour of the day (0-23) and minute.
 */
public class DateTime {

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	/** Day of the year, not of the month. */
	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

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
}

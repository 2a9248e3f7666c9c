/*
 * Converts between milliseconds and calendar units through TimeUnit, truncating toward zero;
 * months count as 31 days, weeks as 7 and years as 365.
 */
package com.vk.core.formatters;

import java.util.concurrent.TimeUnit;

public final class TimeAgoFormatter {
	public static final long daysToMillis(int days)				{ return TimeUnit.DAYS.toMillis(days); }
	public static final long millisToDays(long millis)			{ return TimeUnit.MILLISECONDS.toDays(millis); }
	public static final long hoursToMillis(int hours)			{ return TimeUnit.HOURS.toMillis(hours); }
	public static final long millisToHours(long millis)			{ return TimeUnit.MILLISECONDS.toHours(millis); }
	public static final long minutesToMillis(int minutes)		{ return TimeUnit.MINUTES.toMillis(minutes); }
	public static final long millisToMinutes(long millis)		{ return TimeUnit.MILLISECONDS.toMinutes(millis); }
	/**
	 * 31L makes the product long before it can overflow int; 2 months is 62 days, 5,356,800,000
	 * ms.
	 */
	public static final long monthsToMillis(int months)			{ return TimeUnit.DAYS.toMillis(months * 31L); }
	/**
	 * Whole days over 31, truncated: 61 days gives 1.
	 */
	public static final long millisToMonths(long millis)		{ return TimeUnit.MILLISECONDS.toDays(millis) / 31; }
	public static final long millisToSeconds(long millis)		{ return TimeUnit.MILLISECONDS.toSeconds(millis); }
	public static final long millisToWeeks(long millis)			{ return TimeUnit.MILLISECONDS.toDays(millis) / 7; }
	/**
	 * Leap days are ignored: 730 days gives 2.
	 */
	public static final long millisToYears(long millis)			{ return TimeUnit.MILLISECONDS.toDays(millis) / 365; }
}

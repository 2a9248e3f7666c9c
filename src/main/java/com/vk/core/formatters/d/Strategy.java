/*
 * Declares writing a duration into a caller's StringBuilder, from a count of days, hours or
 * minutes or from milliseconds; months only from milliseconds.
 */
package com.vk.core.formatters.d;

public interface Strategy {
	public void appendMonthsFromMillis(long millis, StringBuilder builder);
	public void appendDays(int days, StringBuilder builder);
	public void appendDaysFromMillis(long millis, StringBuilder builder);
	public void appendHours(int hours, StringBuilder builder);
	public void appendHoursFromMillis(long millis, StringBuilder builder);
	public void appendMinutes(int minutes, StringBuilder builder);
	public void appendMinutesFromMillis(long millis, StringBuilder builder);
}

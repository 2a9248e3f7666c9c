package com.vk.core.util;

import android.content.res.Resources;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time in the server's reckoning and dates for display. Times in the API are Unix seconds; the
 * device clock is corrected by the difference to the last server time received.
 */
public final class TimeUtils {
    /**
     * Server time minus device time in ms; 0 until setServerTime is called, so times are the
     * device's own until then.
     */
    private static volatile long serverDiffMs;
    private static volatile TimeZone timeZone = TimeZone.getDefault();

    private TimeUtils() {}

    /** Takes the server's time in seconds; later reads are corrected by it. */
    public static void setServerTime(int serverTimeSeconds) {
        // Multiplied as long, since seconds times 1000 overflows an int. A server time of 1 000
        // 000 s against a device time of 999 990 000 ms gives +10 000 ms.
        serverDiffMs = serverTimeSeconds * 1000L - System.currentTimeMillis();
    }

    /** Reads the device's time zone again, after it changed. */
    public static void updateTimeZone() {
        timeZone = TimeZone.getDefault();
    }

    public static long currentTime() {
        return System.currentTimeMillis() + serverDiffMs;
    }

    public static long getCurrentTime() {
        return currentTime();
    }

    public static int currentTimeSeconds() {
        return (int) (currentTime() / 1000L);
    }

    public static Calendar calendar() {
        return Calendar.getInstance(timeZone);
    }

    /** The zone's offset from UTC now, as "+03:00". */
    public static String getTimeZoneOffset() {
        // The offset at this instant, daylight saving included. 10 800 000 ms is 180 min, giving
        // "+03:00"; -19 800 000 ms gives "-05:30".
        int minutes = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    private static String format(String pattern, int seconds) {
        // A new formatter on each call, so no SimpleDateFormat is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(new Date(seconds * 1000L));
    }

    private static boolean sameYear(int seconds) {
        Calendar now = calendar();
        Calendar then = calendar();
        then.setTimeInMillis(seconds * 1000L);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }

    /** Day and month, with the year when it is not this year, and the time: "12 May 18:00". */
    public static String langDate(int seconds) {
        return format(sameYear(seconds) ? "d MMMM HH:mm" : "d MMMM yyyy HH:mm", seconds);
    }

    /** Name of the day of the week. */
    public static String weekDay(int seconds) {
        return format("EEEE", seconds);
    }

    /** "today"/"yesterday" style for recent days, otherwise the date. */
    public static String formatDate(int seconds) {
        long ms = seconds * 1000L;
        // Within a week either way. DAY_IN_MILLIS as the smallest unit gives day words such as
        // "yesterday" rather than hours.
        if (Math.abs(currentTime() - ms) < DateUtils.WEEK_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(ms, currentTime(), DateUtils.DAY_IN_MILLIS).toString();
        }
        return format(sameYear(seconds) ? "d MMM" : "d MMM yyyy", seconds);
    }

    public static String formatDate(int seconds, Resources resources) {
        return formatDate(seconds);
    }
}

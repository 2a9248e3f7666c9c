package com.vk.core.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Numbers for display: counts of ten thousand and more are shortened ("15K", "1.2M"), others are
 * written in full with thousands grouped.
 */
public final class StringUtils {
    private static final int BIG_NUMBER = 10_000;

    private StringUtils() {}

    public static boolean isBigNumber(int number) {
        return Math.abs(number) >= BIG_NUMBER;
    }

    public static boolean shouldShortenNumber(int number) {
        return isBigNumber(number);
    }

    public static boolean isLargeCount(int number) {
        return isBigNumber(number);
    }

    /** "15K", "1.2M", "3B"; small numbers in full. */
    public static String shortenNumber(int number) {
        // Widened to long first: Math.abs of Integer.MIN_VALUE stays negative as an int, but as a
        // long it is 2147483648, shown as "-2.1B".
        long abs = Math.abs((long) number);
        String sign = number < 0 ? "-" : "";
        if (abs >= 1_000_000_000L) return sign + oneDecimal(abs / 1e9) + "B";
        if (abs >= 1_000_000L) return sign + oneDecimal(abs / 1e6) + "M";
        // Below 10 000 the number stays in full, so 9 999 reads "9 999" and 15 300 reads "15.3K".
        if (abs >= 1_000L && abs >= BIG_NUMBER) return sign + oneDecimal(abs / 1e3) + "K";
        return formatNumber(number);
    }

    public static String formatBigNumber(int number) {
        return shortenNumber(number);
    }

    public static String formatCount(int number) {
        return shortenNumber(number);
    }

    /** All digits, grouped by thousands: "1 234 567". */
    public static String formatNumber(int number) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        // A space separator whatever the device locale, giving "1 234 567".
        symbols.setGroupingSeparator(' ');
        return new DecimalFormat("#,###", symbols).format(number);
    }

    private static String oneDecimal(double value) {
        // Truncated, not rounded, so a count never shows more than it is.
        double truncated = Math.floor(value * 10) / 10;
        // From 100 up, or for a whole value, no decimal is shown: 150.7 gives "150", 2.0 gives
        // "2", 1.25 gives "1.2".
        return truncated >= 100 || truncated == Math.floor(truncated)
                ? String.valueOf((long) truncated)
                : String.format(Locale.US, "%.1f", truncated);
    }
}

package com.vk.core.formatters.d;

/**
 * Writes when a user was last seen, in the words of the user's gender, into the caller's builder.
 * Times are in milliseconds.
 */
public interface LastSeenStrategy {
    /**
     * Counts are already in the named unit; each call appends to the builder without clearing it.
     */
    void appendSecondsAgo(int seconds, StringBuilder builder);

    void appendMinutesAgo(int minutes, StringBuilder builder);

    void appendHoursAgo(int hours, StringBuilder builder);

    void appendToday(long time, StringBuilder builder);

    void appendYesterday(long time, StringBuilder builder);

    void appendThisYear(long time, StringBuilder builder);

    void appendOlderDate(long time, StringBuilder builder);
}

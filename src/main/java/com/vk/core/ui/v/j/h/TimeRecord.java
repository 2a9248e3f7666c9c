/*
 * Immutable pair of start and end times in milliseconds, compared and hashed by value.
 */
package com.vk.core.ui.v.j.h;

/**
 * Start and end time of an item's exposure.
 */
final class TimeRecord {
    // Time when an element started/stopped to be exposed
    private final long startMs;
    private final long endMs;

    public TimeRecord(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public final long getEndMs() {
        return endMs;
    }

    public final long getStartMs() {
        return startMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TimeRecord)) return false;

        TimeRecord otherRecord = (TimeRecord) other;
        return startMs == otherRecord.startMs && endMs == otherRecord.endMs;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low halves, then the two are
        // combined as 31*start + end; start 1 and end 2 give 33, and equal records hash alike.
        int hash = (int)(startMs ^ (startMs >>> 32));
        return hash * 31 + (int)(endMs ^ (endMs >>> 32));
    }

    @Override
    public String toString() {
        return "TimeRecord(startMs=" + startMs + ", endMs=" + endMs + ")";
    }
}

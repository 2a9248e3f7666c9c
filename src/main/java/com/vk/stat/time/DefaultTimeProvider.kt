package com.vk.stat.time

/** Wall-clock time for statistics records, in milliseconds. */
class DefaultTimeProvider {
    /**
     * Wall-clock time moves when the user sets the clock, so it is not fit for measuring
     * durations.
     */
    fun currentTime(): Long = System.currentTimeMillis()
}

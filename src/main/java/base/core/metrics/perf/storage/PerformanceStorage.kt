package base.core.metrics.perf.storage

/** Where the network's performance counters are kept between their reports. */
interface PerformanceStorage {
    fun saveRequestCount(count: Int)

    fun saveErrorCount(count: Int)

    /**
     * Traffic is counted in bytes and kept apart for foreground and background.
     */
    fun saveForegroundTraffic(bytes: Long)

    fun saveBackgroundTraffic(bytes: Long)
}

package com.vk.metrics.reporters

import base.core.metrics.perf.storage.PerformanceStorage
import java.util.concurrent.atomic.AtomicLong

/**
 * The app's performance counters: the network's requests, errors and traffic, added up from
 * each report of their writer until the process ends.
 */
object PerformanceReporter {
    /**
     * The counters are atomic so that concurrent reports add up without losing counts.
     */
    private val requests = AtomicLong()
    private val errors = AtomicLong()
    private val foregroundTraffic = AtomicLong()
    private val backgroundTraffic = AtomicLong()

    private val storage = object : PerformanceStorage {
        // Each report adds to a running total. Nothing resets the totals while the process lives.
        override fun saveRequestCount(count: Int) {
            requests.addAndGet(count.toLong())
        }

        override fun saveErrorCount(count: Int) {
            errors.addAndGet(count.toLong())
        }

        override fun saveForegroundTraffic(bytes: Long) {
            foregroundTraffic.addAndGet(bytes)
        }

        override fun saveBackgroundTraffic(bytes: Long) {
            backgroundTraffic.addAndGet(bytes)
        }
    }

    @JvmStatic
    fun storage(): PerformanceStorage = storage
}

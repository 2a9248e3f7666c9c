/*
 * Accumulates request, error and traffic counters in memory and flushes them to PerformanceStorage
 * on a fixed period, 30 seconds by default. Callers increment the public counters, and an RxJava
 * interval started in the constructor saves each counter and then resets it to zero on every tick.
 */
package com.vk.core.network.stat

import base.core.metrics.perf.storage.PerformanceStorage

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class PeriodicalPerfStorageWriter(
    private val storage: PerformanceStorage,
    periodMillis: Long = TimeUnit.SECONDS.toMillis(
        30
    )
) {

    var requestCount: Int = 0
    var errorCount: Int = 0
    var foregroundTraffic: Long = 0
    var backgroundTraffic: Long = 0

    // flushes the collected counters to the storage once per period and resets them
    init {
        // The first flush happens one full period after construction, and a flush follows every
        // period after that.
        Observable.interval(
            periodMillis,
            TimeUnit.MILLISECONDS
        ).subscribe(io.reactivex.functions.Consumer {
            storage.saveRequestCount(requestCount)
            requestCount = 0
            storage.saveErrorCount(errorCount)
            errorCount = 0
            storage.saveForegroundTraffic(foregroundTraffic)
            foregroundTraffic = 0
            storage.saveBackgroundTraffic(backgroundTraffic)
            backgroundTraffic = 0
        })
    }

}

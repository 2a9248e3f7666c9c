/*
 * Keeps one executor's listeners and passes each finished request's metrics to them, naming that
 * executor as the source.
 */
package com.vk.httpexecutor.api.utils

import com.vk.httpexecutor.api.HttpMetrics
import com.vk.httpexecutor.api.HttpMetricsListener
import com.vk.httpexecutor.api.HttpRequest
import com.vk.httpexecutor.api.HttpRequestExecutor
import com.vk.httpexecutor.api.HttpResponse
import java.util.concurrent.CopyOnWriteArrayList

/** Hands an executor's metrics to each of its listeners. */
class HttpMetricsListenerHelper(private val executor: HttpRequestExecutor) {
    /**
     * Copy-on-write, so a listener added while notifyMetrics runs on another thread neither breaks
     * nor joins that pass.
     */
    private val listeners = CopyOnWriteArrayList<HttpMetricsListener>()

    fun addListener(listener: HttpMetricsListener) {
        listeners.add(listener)
    }

    fun notifyMetrics(request: HttpRequest, response: HttpResponse, metrics: HttpMetrics) {
        listeners.forEach { it.onMetrics(executor, request, response, metrics) }
    }
}

package com.vk.httpexecutor.api

/** Told the timings of each finished request. */
interface HttpMetricsListener {
    /**
     * HttpMetricsListenerHelper calls this on the notifying thread, one listener after another.
     */
    fun onMetrics(executor: HttpRequestExecutor, request: HttpRequest, response: HttpResponse, metrics: HttpMetrics)
}

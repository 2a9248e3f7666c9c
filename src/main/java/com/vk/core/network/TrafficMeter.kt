package com.vk.core.network

import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/** Counts the requests of the app's client that are under way and the bytes of their answers. */
class TrafficMeter {
    private val active = AtomicInteger()
    private val received = AtomicLong()

    /** The requests started and not yet finished. */
    val activeRequests: Int
        get() = active.get()

    /** The bytes of the answers' headers and of the bodies they announce (a body of unknown length counts 0). */
    val receivedBytes: Long
        get() = received.get()

    fun onRequestStarted(request: Request) {
        // Must be paired with onRequestFinished, or the active count never drops.
        active.incrementAndGet()
    }

    fun onResponseReceived(request: Request, response: Response) {
        // contentLength is -1 when unknown and is clamped to 0: 300 header bytes plus such a body
        // add 300.
        received.addAndGet(response.headers().byteCount() + maxOf(0L, response.body()?.contentLength() ?: 0L))
    }

    fun onRequestFinished(request: Request) {
        active.decrementAndGet()
    }
}

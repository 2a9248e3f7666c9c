package com.vk.core.network.utils

import com.vk.core.network.Network
import com.vk.core.network.stat.NetworkMetricsReporter
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * Forwards every OkHttp call event to the metrics reporter's listener, and feeds request start,
 * response and finish to the shared traffic meter.
 */
class NetworkEventListener(private val metricsReporter: NetworkMetricsReporter) : EventListener() {

    interface CallEndListener {
        fun onCallEnd(call: Call)
    }

    /**
     * Copy-on-write so listeners can be added while a call is ending on another thread, and
     * duplicates are ignored by the set.
     */
    private val listeners = CopyOnWriteArraySet<CallEndListener>()

    override fun a(call: Call) {
        metricsReporter.eventListener().a(call)
        // Success and failure both close the request in the traffic meter, so a started request is
        // always finished on either path.
        Network.trafficMeter().onRequestFinished(call.request())
    }

    override fun a(call: Call, byteCount: Long) {
        metricsReporter.eventListener().a(call, byteCount)
    }

    override fun a(call: Call, e: IOException) {
        metricsReporter.eventListener().a(call, e)
        // Same finish as on success, so a failed call is not left counted as in flight.
        Network.trafficMeter().onRequestFinished(call.request())
    }

    override fun a(call: Call, domainName: String) {
        metricsReporter.eventListener().a(call, domainName)
    }

    override fun a(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        metricsReporter.eventListener().a(call, domainName, inetAddressList)
    }

    override fun a(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        metricsReporter.eventListener().a(call, inetSocketAddress, proxy)
    }

    override fun a(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol) {
        metricsReporter.eventListener().a(call, inetSocketAddress, proxy, protocol)
    }

    override fun a(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol, ioe: IOException) {
        metricsReporter.eventListener().a(call, inetSocketAddress, proxy, protocol, ioe)
    }

    override fun a(call: Call, connection: Connection) {
        metricsReporter.eventListener().a(call, connection)
    }

    override fun a(call: Call, handshake: Handshake) {
        metricsReporter.eventListener().a(call, handshake)
    }

    override fun a(call: Call, request: Request) {
        metricsReporter.eventListener().a(call, request)
    }

    override fun a(call: Call, response: Response) {
        metricsReporter.eventListener().a(call, response)
        // Only the response event reports the received response, alongside the request it
        // answered.
        Network.trafficMeter().onResponseReceived(call.request(), response)
    }

    override fun b(call: Call) {
        metricsReporter.eventListener().b(call)
        // Opens the request in the traffic meter, paired with the finish recorded on success or
        // failure.
        Network.trafficMeter().onRequestStarted(call.request())
    }

    override fun b(call: Call, byteCount: Long) {
        metricsReporter.eventListener().b(call, byteCount)
    }

    override fun b(call: Call, connection: Connection) {
        metricsReporter.eventListener().b(call, connection)
    }

    override fun c(call: Call) {
        metricsReporter.eventListener().c(call)
    }

    override fun d(call: Call) {
        metricsReporter.eventListener().d(call)
        // Only this event notifies the registered end listeners, after the metrics reporter has
        // seen it.
        listeners.forEach { listener -> listener.onCallEnd(call) }
    }

    override fun e(call: Call) {
        metricsReporter.eventListener().e(call)
    }

    override fun f(call: Call) {
        metricsReporter.eventListener().f(call)
    }

    override fun g(call: Call) {
        metricsReporter.eventListener().g(call)
    }

    /**
     * Returns false when the same listener is already registered.
     */
    fun addListener(listener: CallEndListener) = listeners.add(listener)
}

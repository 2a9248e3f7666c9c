/*
 * Implements an OkHttp event listener that forwards every callback it overrides, unchanged, to
 * metricsReporter.eventListener. Three of those callbacks also drive the shared traffic meter:
 * callStart opens a record for the request, responseHeadersEnd adds the response, and callEnd or
 * callFailed closes it. Listeners registered through addListener hear only about calls that reach
 * callEnd, after the metrics reporter and traffic meter have been updated. Registration may happen
 * while calls are running on other threads.
 */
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
 * One instance serves all calls it is attached to, so every method takes the Call to tell them
 * apart and keeps no per-call state of its own.
 */
class NetworkEventListener(private val metricsReporter: NetworkMetricsReporter) : EventListener() {

    /**
     * Callback run from callEnd only, so a call that ends in callFailed never reaches it.
     */
    interface CallEndListener {
        fun onCallEnd(call: Call)
    }

    /**
     * A copy-on-write set lets callEnd iterate a snapshot while another thread adds a listener,
     * with no ConcurrentModificationException; adding the same instance twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<CallEndListener>()

    /**
     * Steps run in a fixed order: metrics reporter, then the traffic meter closes the request's
     * record, then each registered listener in turn.
     */
    override fun callEnd(call: Call) {
        metricsReporter.eventListener.callEnd(call)
        Network.trafficMeter().onRequestFinished(call.request())
        listeners.forEach { listener -> listener.onCallEnd(call) }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        metricsReporter.eventListener.requestBodyEnd(call, byteCount)
    }

    /**
     * Also closes the traffic meter record, so a request opened in callStart is finished on both
     * the success and the failure path; CallEndListeners are not notified here.
     */
    override fun callFailed(call: Call, e: IOException) {
        metricsReporter.eventListener.callFailed(call, e)
        Network.trafficMeter().onRequestFinished(call.request())
    }

    override fun dnsStart(call: Call, domainName: String) {
        metricsReporter.eventListener.dnsStart(call, domainName)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        metricsReporter.eventListener.dnsEnd(call, domainName, inetAddressList)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        metricsReporter.eventListener.connectStart(call, inetSocketAddress, proxy)
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        metricsReporter.eventListener.connectEnd(call, inetSocketAddress, proxy, protocol)
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        metricsReporter.eventListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        metricsReporter.eventListener.connectionAcquired(call, connection)
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        metricsReporter.eventListener.secureConnectEnd(call, handshake)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        metricsReporter.eventListener.requestHeadersEnd(call, request)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        metricsReporter.eventListener.responseHeadersEnd(call, response)
        // Runs between onRequestStarted and onRequestFinished for the same request, once the
        // status and headers have arrived.
        Network.trafficMeter().onResponseReceived(call.request(), response)
    }

    override fun callStart(call: Call) {
        metricsReporter.eventListener.callStart(call)
        // Opens the traffic meter record that callEnd or callFailed later closes, keyed by the
        // same call.request().
        Network.trafficMeter().onRequestStarted(call.request())
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        metricsReporter.eventListener.responseBodyEnd(call, byteCount)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        metricsReporter.eventListener.connectionReleased(call, connection)
    }

    override fun requestBodyStart(call: Call) {
        metricsReporter.eventListener.requestBodyStart(call)
    }

    override fun requestHeadersStart(call: Call) {
        metricsReporter.eventListener.requestHeadersStart(call)
    }

    override fun responseBodyStart(call: Call) {
        metricsReporter.eventListener.responseBodyStart(call)
    }

    override fun responseHeadersStart(call: Call) {
        metricsReporter.eventListener.responseHeadersStart(call)
    }

    override fun secureConnectStart(call: Call) {
        metricsReporter.eventListener.secureConnectStart(call)
    }

    /**
     * Returns the Boolean from Set.add: true when newly added, false when this listener was
     * already registered.
     */
    fun addListener(listener: CallEndListener) = listeners.add(listener)
}

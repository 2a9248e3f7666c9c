/*
 * Fans one OkHttp EventListener out to many, such as MetricsCollector's, calling each in the order
 * added. Only the events overridden here are passed on; the other events reach none of the added
 * listeners.
 */
package com.vk.httpexecutor.okhttp

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Protocol
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/** The one event listener OkHttp takes, handing each call's events to every listener added. */
class OkHttpListeners : EventListener() {
    /**
     * Copy-on-write, so listeners can be added while OkHttp threads deliver events; each delivery
     * walks a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<EventListener>()

    fun addListener(listener: EventListener) {
        listeners.add(listener)
    }

    override fun callStart(call: Call) = listeners.forEach { it.callStart(call) }

    override fun dnsStart(call: Call, domainName: String) = listeners.forEach { it.dnsStart(call, domainName) }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) =
        listeners.forEach { it.dnsEnd(call, domainName, inetAddressList) }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) =
        listeners.forEach { it.connectStart(call, inetSocketAddress, proxy) }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) =
        listeners.forEach { it.connectEnd(call, inetSocketAddress, proxy, protocol) }

    override fun connectionAcquired(call: Call, connection: Connection) = listeners.forEach { it.connectionAcquired(call, connection) }

    /**
     * MetricsCollector takes its time to first byte from this event.
     */
    override fun responseHeadersStart(call: Call) = listeners.forEach { it.responseHeadersStart(call) }

    override fun responseHeadersEnd(call: Call, response: Response) = listeners.forEach { it.responseHeadersEnd(call, response) }

    override fun callEnd(call: Call) = listeners.forEach { it.callEnd(call) }

    /**
     * OkHttp ends a call with either this event or callEnd; MetricsCollector drops its timings on
     * both.
     */
    override fun callFailed(call: Call, ioe: IOException) = listeners.forEach { it.callFailed(call, ioe) }
}

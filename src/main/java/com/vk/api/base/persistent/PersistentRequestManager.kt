/*
 * Keeps a first-in, first-out queue of API requests in SerializerCache under one key and replays
 * them one at a time on a single-thread executor. persistRequest converts a request and appends it
 * on that executor. Connectivity broadcasts or direct calls schedule a delayed run, throttled to
 * one per 10 seconds. A run peeks at the head, executes it, and only when that counts as processed
 * removes it and, after a 3 second pause, submits the next. Every queue load-modify-store happens
 * on the executor thread, so these steps never interleave.
 */
package com.vk.api.base.persistent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.SystemClock
import com.vk.api.base.ApiRequest
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.common.cache.SerializerCache
import com.vk.core.concurrent.ConcurrentExt
import com.vk.core.extensions.blockingGetOrNull
import com.vk.metrics.eventtracking.VkTracker
import java.io.IOException
import java.util.LinkedHashSet
import java.util.concurrent.Executors
import org.json.JSONObject

object PersistentRequestManager : BroadcastReceiver() {

    private const val cacheKey = "persistent_request_queue"

    private val lock = Any()
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * elapsedRealtime of the last run that passed the throttle; starting at 0 lets the first run
     * through once the clock is past 10000 ms.
     */
    private var lastRunElapsed = 0L

    /**
     * This default reports no connection, so processNextRequest executes nothing until register
     * supplies another checker.
     */
    private var connectivityChecker: ConnectivityChecker =
        ConnectivityChecker.DEFAULT

    fun register(context: Context, connectivityChecker: ConnectivityChecker) {
        this.connectivityChecker = connectivityChecker
        context.registerReceiver(this, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    fun persistRequest(request: ApiRequest<*>) {
        log("Persist request ${request.displayedName}")
        executor.submit(PersistRequestTask(request))
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A missing no-connectivity extra counts as connected, but the active network must also
        // report connected.
        val hasConnection = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) && isNetworkAvailable(context)

        if (hasConnection) {
            runPersistedRequestsDelayed()
        }
    }

    fun runPersistedRequestsDelayed() {
        // Waits 10 seconds on the main thread before running; runPersistedRequests applies its own
        // 10 second throttle on top.
        ConcurrentExt.runOnMainDelayed(lock, 10000L) {
            runPersistedRequests()
        }
    }

    private fun runPersistedRequests() {
        log("Persisted requests run")
        // Example: last accepted run at 100000 ms, call at 105000 gives 5000, which is ignored; a
        // call at 112000 passes and becomes the new stamp.
        if (SystemClock.elapsedRealtime() - lastRunElapsed < 10000) {
            log("Do nothing, run threshold. ${SystemClock.elapsedRealtime() - lastRunElapsed}ms elapsed")
            return
        }
        lastRunElapsed = SystemClock.elapsedRealtime()
        executor.submit(ProcessNextTask)
    }


    private object ProcessNextTask : Runnable {
        override fun run() {
            processNextRequest()
        }
    }

    private object ProcessNextAfterSleepTask : Runnable {
        override fun run() {
            processNextRequest()
        }
    }

    private fun processNextRequest() {
        val request = peekNextRequest()
        log("Got $request from queue")
        // When offline or when execution returns false, the head stays queued and the chain stops
        // until another run is triggered.
        if (request != null && connectivityChecker.isConnected()) {
            val processed = executeRequest(request)
            if (processed) {
                dequeueRequest()
                // The sleep blocks the executor thread, so enqueues submitted meanwhile wait
                // behind it.
                Thread.sleep(3000)
                executor.submit(ProcessNextAfterSleepTask)
            }
        }
    }

    private fun dequeueRequest() {
        // Copying into a LinkedHashSet keeps the order but merges equal entries, so the list
        // written back holds no duplicates.
        val queue = SerializerCache.loadList<PersistentRequest>(cacheKey).blockingGetOrNull()?.let { LinkedHashSet(it) }
        if (queue.isNullOrEmpty()) {
            return
        }

        // This is the same element peekNextRequest returned, because only this executor thread
        // changes the queue between the two calls.
        val request = queue.removeFirst()
        SerializerCache.putList(cacheKey, queue.toList())
        log("Request removed $request")
    }

    private fun peekNextRequest(): PersistentRequest? {
        val queue = SerializerCache.loadList<PersistentRequest>(cacheKey).blockingGetOrNull()
        return if (queue.isNullOrEmpty()) {
            null
        } else {
            queue[0]
        }
    }

    private fun executeRequest(request: PersistentRequest): Boolean {
        val apiRequest = request.apiRequest

        fun onFailure(displayedName: String): Boolean {
            log("Request $displayedName failed")
            return false
        }

        fun onError(error: VKApiExecutionException): Boolean {
            val errorCode = error.code
            // Example: code 6 gives false, and the request stays queued; code 100 gives true, and
            // it is dropped as handled; zero or negative codes give false.
            val canContinue = errorCode !in arrayOf(1, 6, 10) && errorCode > 0
            log("Request ${apiRequest.displayedName} failed with code $errorCode. Continue?: $canContinue")
            return canContinue
        }

        try {
            // A null response is treated as a failure, so the request stays queued for a retry.
            val response = apiRequest.execute() ?: throw IOException()
            log("Request ${apiRequest.displayedName} finished: $response")
            if (request.callback == null) {
                log("No callback to call")
                return true
            }

            try {
                request.callback?.invoke(null, response)
                log("Callback (${request.callback}) call success")
                return true
            } catch (error: Throwable) {
                log("Callback (${request.callback}) call fail")
                VkTracker.logException(error)
                return true
            }
        } catch (error: VKApiExecutionException) {
            return onError(error)
        } catch (error: Throwable) {
            return onFailure(apiRequest.displayedName)
        }
    }

    /**
     * Returns null on an empty set; otherwise removes and returns the element that was inserted
     * first.
     */
    private fun <T> LinkedHashSet<T>.removeFirst(): T? {
        val iterator = iterator()
        if (!iterator.hasNext()) {
            return null
        }
        val value = iterator.next()
        iterator.remove()
        return value
    }

    private class PersistRequestTask(private val request: ApiRequest<*>) : Runnable {
        override fun run() {
            enqueueRequest(request.toPersistentRequest())
        }
    }

    private fun enqueueRequest(request: PersistentRequest) {
        // A missing or unreadable cache starts an empty set; adding a request equal to an existing
        // one leaves the queue unchanged.
        val queue = SerializerCache.loadList<PersistentRequest>(cacheKey).blockingGetOrNull()?.let { LinkedHashSet(it) } ?: LinkedHashSet()
        queue.add(request)
        SerializerCache.putList(cacheKey, queue.toList())
        log("Request persisted $request")
    }

    /** Проверяет наличие интернет-соединения */
    private fun isNetworkAvailable(context: Context): Boolean =
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = connectivityManager?.activeNetworkInfo
            when {
                info == null -> false
                !info.isConnected -> false
                else -> true
            }
        } catch (ex: Exception) {
            false
        }

    /**
     * Функция для проверки наличия сетевого подключения.
     */
    interface ConnectivityChecker {
        fun isConnected(): Boolean

        companion object {
            val DEFAULT: ConnectivityChecker = object : ConnectivityChecker {
                override fun isConnected() = false
            }
        }
    }

    private fun log(message: String) {
    }
}

/*
 * Cancels any call that is still running half a second after its read timeout. intercept posts a
 * cancel runnable, keyed by the call, to a handler on a background thread, and the callEnd
 * listener removes that runnable once the call ends.
 */
package com.vk.httpexecutor.okhttp.interceptors

import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import com.vk.httpexecutor.okhttp.OkHttpListeners
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.Response

class AutoCancelOnTimeoutInterceptorFix(listeners: OkHttpListeners) : Interceptor {

    private val cancelThreadLazy = lazy { HandlerThread("okhttp-cancel-by-timeout-thread", 1) }
    private val cancelThread: HandlerThread by cancelThreadLazy
    /**
     * The thread is started on first access, before its looper is read, so it never starts if no
     * request passes through.
     */
    private val handlerLazy = lazy {
        cancelThread.start()
        Handler(cancelThread.looper)
    }
    private val handler: Handler by handlerLazy

    init {
        listeners.addListener(CallEndListener())
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val call = chain.call()
        // With a 10000 ms read timeout, the cancel fires 10500 ms after this point unless callEnd
        // removes it first.
        scheduleCancel(call, chain.readTimeoutMillis() + 500L)
        return chain.proceed(chain.request())
    }

    private fun scheduleCancel(call: Call, delay: Long) {
        // The call is the message token, so removeCallbacksAndMessages(call) drops only runnables
        // posted for this call.
        handler.postAtTime(CancelCallRunnable(call), call, SystemClock.uptimeMillis() + delay)
    }

    private fun removeCallbacks(call: Call) {
        handler.removeCallbacksAndMessages(call)
    }

    private inner class CallEndListener : EventListener() {
        override fun callEnd(call: Call) {
            removeCallbacks(call)
        }
    }
}

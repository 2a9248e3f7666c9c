package com.vk.auth.utils

import android.os.Handler
import android.os.Looper

/*
    Class for checking elapsing [DEFAULT_TIMEOUT] milliseconds
 */
class TimeoutLock {

    /**
     * Lazy so the handler is created on first tryLock, always bound to the main looper.
     */
    @Suppress("LeakingThis")
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    // a true value means that the previous time period is not yet finished
    fun tryLock(): Boolean =
        if (handler.hasMessages(0)) {
            // Message 0 still pending means fewer than 400 ms have passed since the last accepted
            // call.
            true
        } else {
            // restart timer
            handler.sendEmptyMessageDelayed(0, DEFAULT_TIMEOUT)
            // Calls rejected during a window do not extend it; only accepted calls restart the
            // timer.
            false
        }

    companion object {
        private const val DEFAULT_TIMEOUT = 400L
    }
}

/*
 * Helpers that detect long-poll URLs by two query markers and tell whether a Throwable reflects
 * thread interruption.
 */
@file:JvmName("Utils")

package com.vk.httpexecutor.core

import com.vk.httpexecutor.api.HttpRequest
import java.io.InterruptedIOException

fun isLongPoll(request: HttpRequest): Boolean {
    return request.url.contains("act=a_check", ignoreCase = false) &&
            request.url.contains("wait=", ignoreCase = false)
}

internal fun Throwable.isInterruption(): Boolean {
    return when (this) {
        is InterruptedException -> true

        is InterruptedIOException -> {
            // An InterruptedIOException counts only while the current thread's interrupt flag is
            // still set.
            Thread.currentThread().isInterrupted
        }

        else -> false
    }
}

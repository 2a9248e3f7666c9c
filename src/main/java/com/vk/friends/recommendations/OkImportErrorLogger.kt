/*
 * Serves as the error handler of the OK contacts read, and logError gives the same logging to
 * direct calls.
 */
package com.vk.friends.recommendations

import com.vk.log.L
import io.reactivex.functions.Consumer

/**
 * Sends stream errors to L.e; nothing is rethrown.
 */
object OkImportErrorLogger : Consumer<Throwable> {
    fun logError(error: Throwable) {
        L.e(error)
    }

    override fun accept(e: Throwable) {
        logError(e)
    }
}

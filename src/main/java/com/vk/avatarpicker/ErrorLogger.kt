/*
 * A shared Rx error consumer that passes every received Throwable to L.error.
 */
package com.vk.avatarpicker

import com.vk.log.L
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) = logError(e)

    fun logError(e: Throwable) {
        L.error(e)
    }
}

/*
 * Forwards each throwable from an Rx error stream to two loggers: first the throwable's own
 * logError extension, then L.logError.
 */
package com.vk.common.links

import com.vk.api.base.logError
import com.vk.log.L
import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        logError(throwable)
    }

    fun logError(throwable: Throwable) {
        throwable.logError()
        L.logError(throwable)
    }
}

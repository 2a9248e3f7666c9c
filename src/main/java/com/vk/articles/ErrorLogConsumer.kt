/*
 * Error consumer for Rx subscriptions that only logs the throwable through L.
 */
package com.vk.articles

import com.vk.log.L
import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        L.e(e)
    }
}

/*
 * Rx error handler that only logs the throwable through logError.
 */
package com.vk.catalog2.core.holders.friends

import com.vk.api.base.logError
import io.reactivex.functions.Consumer

internal object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.logError()
    }
}

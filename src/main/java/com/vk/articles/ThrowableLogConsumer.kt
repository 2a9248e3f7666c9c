package com.vk.articles

import com.vk.api.base.handleApiError
import com.vk.log.L
import io.reactivex.functions.Consumer

internal object ThrowableLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // The API error handler runs before the error is logged.
        e.handleApiError()
        L.e(e)
    }
}

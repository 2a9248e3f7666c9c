/*
 * Error consumer that shows the error as a toast, then logs it through L.
 */
package com.vk.articles

import com.vk.api.base.showToastError
import com.vk.log.L
import io.reactivex.functions.Consumer

internal object ThrowableLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.showToastError()
        L.e(e)
    }
}

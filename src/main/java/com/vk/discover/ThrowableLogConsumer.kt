/*
 * Logs every throwable it receives as an error through L.e.
 */
package com.vk.discover

import com.vk.log.L
import io.reactivex.functions.Consumer

private object ThrowableLogConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        L.e(throwable)
    }
}

/*
 * A Throwable consumer that passes every error to L.error.
 */
package com.vk.friends

import com.vk.log.L

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        L.error(throwable)
    }
}

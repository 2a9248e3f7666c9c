/*
 * Adapts a one-argument Kotlin lambda to an RxJava Consumer, ignoring its result.
 */
package com.vk.core.extensions

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(
    private val function: (T) -> Any?
) : Consumer<T> {

    override fun accept(t: T) {
        function(t)
    }
}

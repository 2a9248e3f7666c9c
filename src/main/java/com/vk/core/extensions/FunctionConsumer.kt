package com.vk.core.extensions

import io.reactivex.functions.Consumer

internal class FunctionConsumer(
    private val function: (Any?) -> Any?
) : Consumer<Any> {

    /**
     * The function's result is discarded, so only its side effects matter.
     */
    override fun accept(t: Any) {
        function(t)
    }
}

/*
 * Adapts a Kotlin lambda to an RxJava Action, discarding its result.
 */
package com.vk.core.extensions

import io.reactivex.functions.Action

internal class FunctionAction(
    private val supplier: () -> Any?
) : Action {

    override fun run() {
        supplier()
    }
}

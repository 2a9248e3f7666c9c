/*
 * Adapts a Kotlin function into an RxJava Consumer, passing each accepted value straight to it.
 */
package com.vk.fave.dialogs

import io.reactivex.functions.Consumer

internal class FaveInputFunctions<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(invoke: T) {
        function.invoke(invoke)
    }
}

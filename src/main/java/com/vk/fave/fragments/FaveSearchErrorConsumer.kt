/*
 * Adapts a Kotlin callback into an RxJava error Consumer by forwarding each throwable.
 */
package com.vk.fave.fragments

import io.reactivex.functions.Consumer

internal class FaveSearchErrorConsumer(private val callback: (Throwable) -> Unit): Consumer<Throwable> {
    override fun accept(t: Throwable) {
        callback(t)
    }
}

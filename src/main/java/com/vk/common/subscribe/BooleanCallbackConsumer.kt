/*
 * Lets a Kotlin (Boolean) -> Unit lambda be used wherever RxJava expects a Consumer. Because the
 * class is private, only this file can build one.
 */
package com.vk.common.subscribe

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin callback to an Rx Consumer, forwarding the boolean unchanged.
 */
private class BooleanCallbackConsumer(private val callback: (Boolean) -> Unit) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        callback(t)
    }
}

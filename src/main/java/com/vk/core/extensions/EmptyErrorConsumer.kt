/*
 * An RxJava error consumer that ignores every error it receives.
 */
package com.vk.core.extensions

import io.reactivex.functions.Consumer

internal object EmptyErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) = Unit
}

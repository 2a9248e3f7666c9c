/*
 * A Throwable consumer with an empty body that drops every error.
 */
package com.vk.friends

import io.reactivex.functions.Consumer

internal object ErrorSwallower : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}

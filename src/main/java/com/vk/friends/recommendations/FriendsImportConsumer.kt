/*
 * Each stream value goes to the lambda as is, and anything the lambda throws leaves accept, as its
 * @Throws allows.
 */
package com.vk.friends.recommendations

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to an Rx Consumer; the lambda's return value is dropped.
 */
class FriendsImportConsumer(private val action: (Any?) -> Any) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(e: Any) {
        action.invoke(e)
    }
}

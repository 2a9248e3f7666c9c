package com.vk.api.internal

import com.vk.api.sdk.VKMethodCall

/** A method call of this program: it may wait for the network before it is sent. */
class MethodCall private constructor(builder: Builder) : VKMethodCall(builder.method, LinkedHashMap(builder.args), builder.version) {

    val awaitNetwork: Boolean = builder.awaitNetwork

    /** Every call of this program is signed with the user's token. */
    fun isRequiresAuth(): Boolean = true

    class Builder {
        internal var method = ""
        /**
         * Kept in insertion order. The constructor copies the map, so adding to the builder after
         * build() does not change a built call.
         */
        internal val args = LinkedHashMap<String, String>()
        internal var version: String? = null
        internal var awaitNetwork = false

        fun setMethodName(method: String) = apply { this.method = method }

        fun setVersion(version: String?) = apply { this.version = version }

        /**
         * A null value is dropped, so an earlier value under the same key stays instead of being
         * cleared.
         */
        fun addParam(key: String, value: String?) = apply { if (value != null) args[key] = value }

        fun setAwaitNetwork(awaitNetwork: Boolean) = apply { this.awaitNetwork = awaitNetwork }

        fun build(): MethodCall {
            // A blank name is refused here, before any request is made.
            require(method.isNotBlank()) { "Illegal method name: $method" }
            return MethodCall(this)
        }
    }
}

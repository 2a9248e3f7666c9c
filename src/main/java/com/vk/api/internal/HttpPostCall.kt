/*
 * Extends the SDK POST call with an awaitNetwork flag that ApiManager.wrapChain reads to decide on
 * a network-wait layer. Calls are built only through the nested Builder, and the flag is copied
 * from it when build() runs.
 */
package com.vk.api.internal

import android.net.Uri
import com.vk.api.sdk.VKHttpPostCall

class HttpPostCall private constructor(builder: HttpPostCall.Builder) : VKHttpPostCall(builder) {

    val awaitNetwork: Boolean = builder.awaitNetwork

    class Builder : VKHttpPostCall.Builder() {

        var awaitNetwork: Boolean = false
            private set

        fun setAwaitNetwork(awaitNetwork: Boolean): Builder {
            this.awaitNetwork = awaitNetwork
            return this
        }

        override fun build(): HttpPostCall {
            return HttpPostCall(this)
        }

        /**
         * These overrides only narrow the return type to this Builder, so a fluent chain can still
         * reach setAwaitNetwork after calling base setters.
         */
        override fun retryCount(value: Int): Builder {
            super.retryCount(value)
            return this
        }

        override fun timeout(value: Long): Builder {
            super.timeout(value)
            return this
        }

        override fun url(value: String): Builder {
            super.url(value)
            return this
        }

        override fun addFile(key: String, value: Uri): Builder {
            super.addFile(key, value)
            return this
        }

        override fun addFile(key: String, uri: Uri, filename: String): Builder {
            super.addFile(key, uri, filename)
            return this
        }

        override fun addParam(key: String, value: String): Builder {
            super.addParam(key, value)
            return this
        }
    }
}

package com.vk.api.internal

import android.net.Uri
import com.vk.api.sdk.VKHttpPostCall

/**
 * Adds the awaitNetwork flag to the post call; ApiManager reads it to decide on network waiting.
 */
class HttpPostCall private constructor(builder: HttpPostCall.Builder) : VKHttpPostCall(builder) {

    val awaitNetwork: Boolean = builder.awaitNetwork

    class Builder : VKHttpPostCall.a() {

        var awaitNetwork: Boolean = false
            private set

        fun setAwaitNetwork(awaitNetwork: Boolean): Builder {
            this.awaitNetwork = awaitNetwork
            return this
        }

        override fun e(): HttpPostCall {
            return HttpPostCall(this)
        }

        /**
         * These overrides narrow the return type to this Builder, so setAwaitNetwork can still be
         * chained after base setters.
         */
        override fun a(value: Int): Builder {
            super.a(value)
            return this
        }

        override fun a(value: Long): Builder {
            super.a(value)
            return this
        }

        override fun a(value: String): Builder {
            super.a(value)
            return this
        }

        override fun a(key: String, value: Uri): Builder {
            super.a(key, value)
            return this
        }

        override fun a(key: String, uri: Uri, filename: String): Builder {
            super.a(key, uri, filename)
            return this
        }

        override fun a(key: String, value: String): Builder {
            super.a(key, value)
            return this
        }
    }
}

/*
 * Holds the parameters of a long-poll request, built through its Builder and turned into a chain
 * by ApiManager.executeLongPoll. Property values are copied from the builder first, then the init
 * block validates them, so an invalid combination makes build() throw.
 */
package com.vk.api.internal

import com.vk.api.sdk.okhttp.RequestTag

class LongPollCall private constructor(builder: LongPollCall.Builder) {

    val url: String = builder.url
    val key: String = builder.key
    val ts: Long = builder.ts
    val timeout: Long = builder.timeout
    /**
     * This is the builder's own set instance, so calling setModes on a reused builder also changes
     * calls already built from it.
     */
    val modes: Set<LongPollMode> = builder.modes
    val version: String = builder.version
    val tag: RequestTag? = builder.tag
    val awaitNetwork: Boolean = builder.awaitNetwork

    init {
        validate(builder)
    }

    class Builder {

        var url: String = ""
            private set
        var key: String = ""
            private set
        var ts: Long = 0L
            private set
        var timeout: Long = 0L
            private set
        var modes: MutableSet<LongPollMode> = HashSet()
            private set
        var version: String = ""
            private set
        var tag: RequestTag? = null
            private set

        var awaitNetwork: Boolean = false
            private set

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setKey(key: String): Builder {
            this.key = key
            return this
        }

        fun setTs(ts: Long): Builder {
            this.ts = ts
            return this
        }

        fun setTimeout(timeout: Long): Builder {
            this.timeout = timeout
            return this
        }

        /**
         * Replaces rather than merges: the set is cleared before the new modes are added, and an
         * empty collection is accepted.
         */
        fun setModes(modes: Collection<LongPollMode>): Builder {
            this.modes.clear()
            this.modes.addAll(modes)
            return this
        }

        fun setVersion(version: String): Builder {
            this.version = version
            return this
        }

        fun setTag(tag: RequestTag?): Builder {
            this.tag = tag
            return this
        }

        fun setAwaitNetwork(awaitNetwork: Boolean): Builder {
            this.awaitNetwork = awaitNetwork
            return this
        }

        fun build(): LongPollCall {
            return LongPollCall(this)
        }

    }

    /**
     * With builder defaults, url, key and version are blank and timeout is 0, so all four must be
     * set. A ts of 0 and an empty mode set pass, while a ts of -1 or a timeout of 0 throws
     * IllegalArgumentException.
     */
    private fun validate(builder: Builder) {
        if (builder.url.isBlank()) {
            throw IllegalArgumentException("Illegal url value: ${builder.url}")
        }
        if (builder.key.isBlank()) {
            throw IllegalArgumentException("Illegal key value: ${builder.key}")
        }
        if (builder.ts < 0) {
            throw IllegalArgumentException("Illegal ts value: ${builder.ts}")
        }
        if (builder.timeout <= 0) {
            throw IllegalArgumentException("Illegal timeout value: ${builder.timeout}")
        }
        if (builder.version.isBlank()) {
            throw IllegalArgumentException("Illegal version value: ${builder.version}")
        }
    }

}

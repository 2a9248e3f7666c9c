package com.vk.api.internal.okhttp

import com.vk.api.sdk.VKMethodCall

/** A method call with every form value that goes over the wire. */
class InternalOkHttpMethodCall private constructor(val method: String, val form: Map<String, String>) {

    class Builder {
        private var call: VKMethodCall? = null
        /**
         * Insertion order is kept, so the form goes out in the order values were set.
         */
        private val extra = LinkedHashMap<String, String>()

        fun setMethodCall(call: VKMethodCall) = apply { this.call = call }

        /** Adds a value on top of the call's own arguments; an empty value is left out. */
        fun setParam(key: String, value: String?) = apply { if (value.isNullOrEmpty()) extra.remove(key) else extra[key] = value }

        fun build(): InternalOkHttpMethodCall {
            val call = requireNotNull(call) { "method call is not set" }
            // Extra values go in last, so they replace a call argument of the same name. The
            // call's own map is copied and left unchanged.
            return InternalOkHttpMethodCall(call.method, LinkedHashMap(call.args).apply { putAll(extra) })
        }
    }
}

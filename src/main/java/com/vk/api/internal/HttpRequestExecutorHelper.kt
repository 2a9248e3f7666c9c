/*
 * Holds three provider lambdas, registered together by setProviders, and exposes an optional
 * HttpRequestExecutor plus a method filter for a messages-only mode. Results come from invoking
 * the providers on each access, so they follow whatever state the lambdas read.
 */
package com.vk.api.internal

import com.vk.httpexecutor.api.HttpRequestExecutor

object HttpRequestExecutorHelper {

    val isSupported: Boolean
        get() = true

    private var httpRequestExecutorProvider: (() -> HttpRequestExecutor)? = null
    private var enabledProvider: (() -> Boolean)? = null
    private var onlyMsgMethodsProvider: (() -> Boolean)? = null

    val httpRequestExecutor: HttpRequestExecutor?
        get() {
            synchronized(this) {
                // Returns null when providers were never set or the enabled provider returns
                // false. Otherwise the executor provider is invoked, and the throw is reached only
                // if that provider is missing.
                return if (!(enabledProvider?.invoke() ?: run {
                        this::class.java.simpleName
                        return null
                    })
                ) null else httpRequestExecutorProvider?.invoke()
                    ?: throw UninitializedPropertyAccessException("lateinit property httpRequestExecutorProvider has not been initialized")
            }
        }

    fun isAllowedForMsgOnly(method: String): Boolean {
        // Before setProviders this returns false for every method. Once set and not in
        // messages-only mode, every method is allowed.
        val onlyMsgMethods = onlyMsgMethodsProvider?.invoke() ?: run {
            this::class.java.simpleName
            return false
        }
        return if (onlyMsgMethods) {
            method == "execute.imGetLongPollHistoryExtended" ||
                    method == "execute.imLpInit" ||
                    method.startsWith("messages.")
        } else true
    }

    fun setProviders(
        isEnabled: () -> Boolean,
        executor: () -> HttpRequestExecutor,
        onlyMsgMethods: () -> Boolean
    ) {
        synchronized(this) {
            enabledProvider = isEnabled
            httpRequestExecutorProvider = executor
            onlyMsgMethodsProvider = onlyMsgMethods
        }
    }
}

/*
 * The entry point for API calls. execute builds the innermost step with createMethodChain, wraps
 * it with wrapChain and runs it with runChain; each is open, so a subclass can replace one layer.
 * The token and secret are set together and read on every run of the innermost step, so a change
 * applies from the next attempt. The OkHttp executor is made on first use.
 */
package com.vk.api.sdk

import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.InternalErrorRetryChainCall
import com.vk.api.sdk.chain.ValidationHandlerChainCall
import com.vk.api.sdk.internal.VKErrorUtils
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig

/**
 * Runs API calls: each call becomes a chain of steps (the HTTP call inside, retry and validation
 * around it) that is then run once.
 */
open class VKApiManager(private val config: VKApiConfig) {

    /**
     * Created on first access, so a subclass that overrides executor never builds this one.
     */
    open val executor: OkHttpExecutor by lazy { OkHttpExecutor(OkHttpExecutorConfig(config)) }

    @Volatile
    var accessToken: String = ""
        private set

    @Volatile
    var secret: String? = null
        private set

    fun getConfig(): VKApiConfig = config

    /** Sets the credentials that every later call is signed with. */
    fun setCredentials(accessToken: String, secret: String?) {
        this.accessToken = accessToken
        this.secret = secret
    }

    fun <T> execute(call: VKMethodCall, parser: VKApiResponseParser<T>): T = runChain(wrapChain(call, createMethodChain(call, parser)))

    /** Wraps the method's chain with retries of internal server errors and validation handling. */
    open fun <T> wrapChain(call: VKMethodCall, chain: ChainCall<out T>): ChainCall<T> =
        ValidationHandlerChainCall(this, call.retryCount, InternalErrorRetryChainCall(this, call.retryCount, chain))

    open fun <T> wrapChain(post: VKHttpPostCall, chain: ChainCall<out T>): ChainCall<T> =
        ValidationHandlerChainCall(this, post.retryCount, InternalErrorRetryChainCall(this, post.retryCount, chain))

    /** The innermost step: the method is posted to the host and its answer checked and parsed. */
    open fun <T> createMethodChain(call: VKMethodCall, parser: VKApiResponseParser<T>): ChainCall<T> = object : ChainCall<T>(this) {
        override fun call(args: ChainArgs): T {
            // The arguments are copied so the call is left unchanged and each retry starts from
            // the same form.
            val form = LinkedHashMap(call.args)
            // The call's own version wins, and the config's applies when it is null.
            form["v"] = call.version ?: config.version
            // An empty token sends no access_token, and the secret is not used by this step.
            if (accessToken.isNotEmpty()) form["access_token"] = accessToken
            val body = executor.post(executor.methodUrl(call.method), form, config.callTimeoutMs)
            if (VKErrorUtils.hasError(body)) throw VKErrorUtils.exceptionOf(body, call.method)
            return parser.parse(body)
        }
    }

    /**
     * Each run starts from empty chain arguments, so the first attempt carries no captcha answer.
     */
    open fun <T> runChain(call: ChainCall<out T>): T = call.call(ChainArgs())
}

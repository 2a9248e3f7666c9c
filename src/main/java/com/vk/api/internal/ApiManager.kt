/*
 * Builds and runs the request chains for API methods, raw POSTs, URL fetches, long polls and
 * resumable uploads on top of the auth manager it extends. Each entry point starts from an inner
 * chain that does the HTTP work through the shared executor. It wraps that chain in optional
 * layers chosen by the call's retry count and await-network flag, then hands it to runChain.
 * runChain is where failures are sorted: interrupts, IO, API and web-auth errors pass through, and
 * any other exception becomes a VKApiException.
 */
package com.vk.api.internal

import com.vk.api.internal.chain.FrequentMethodCallsDetector
import com.vk.api.internal.chain.HttpUrlChainCall
import com.vk.api.internal.chain.InternalMethodChainCall
import com.vk.api.internal.chain.LongPollChainCall
import com.vk.api.internal.chain.NetworkAwaitChainCall
import com.vk.api.internal.chain.PingChainCall
import com.vk.api.internal.chain.ResumableUploadChainCall
import com.vk.api.internal.chain.TokenConfirmationHandlerChainCall
import com.vk.api.internal.okhttp.InternalOkHttpExecutor
import com.vk.api.internal.okhttp.InternalOkHttpMethodCall
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKHttpPostCall
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.InternalErrorRetryChainCall
import com.vk.api.sdk.chain.ValidationHandlerChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import com.vk.auth.api.VKAuthApiManager
import com.vk.auth.api.VKWebAuthException
import java.io.IOException
import java.io.InterruptedIOException

class ApiManager(config: VKApiConfig) : VKAuthApiManager(config) {

    var profiler: ApiProfiler? = null
    var credentialsChangeListener: ApiCredentialsChangeListener? = null
    var tokenConfirmationInfoProvider: TokenConfirmationInfoProvider? = null

    /**
     * Any Throwable from the ping chain, including interruption and API errors surfaced by
     * runChain, yields false rather than propagating.
     */
    fun isAvailable(): Boolean {
        return try {
            ping(PingCall())
        } catch (t: Throwable) {
            false
        }
    }

    private fun ping(call: PingCall): Boolean {
        return runChain(PingChainCall(this, call)) as Boolean
    }

    /**
     * Created on first access and then reused by every chain this manager builds, with settings
     * taken from the constructor's config.
     */
    override val executor by lazy { InternalOkHttpExecutor(OkHttpExecutorConfig(config)) }

    override fun <T> wrapChain(call: VKMethodCall, chain: ChainCall<out T>): ChainCall<T> {
        val newChain = super.wrapChain(call, chain)
        // The token confirmation layer wraps whatever the base class built. The network wait, when
        // added, wraps both and is outermost, and only MethodCall instances that require auth get
        // it.
        val newChain2 = TokenConfirmationHandlerChainCall(this, call.method, newChain)
        if (call is MethodCall && call.isRequiresAuth()) {
            return NetworkAwaitChainCall(this, newChain2)
        }
        return newChain2
    }

    override fun <T> wrapChain(post: VKHttpPostCall, chain: ChainCall<out T>): ChainCall<T> {
        val newChain = super.wrapChain(post, chain)
        val newChain2 = TokenConfirmationHandlerChainCall(this, post.url, newChain)
        // Only the HttpPostCall subclass carries awaitNetwork, so a plain VKHttpPostCall never
        // gets the network wait layer.
        if (post is HttpPostCall && post.awaitNetwork) {
            return NetworkAwaitChainCall(this, newChain2)
        }
        return newChain2
    }

    override fun <T> createMethodChain(call: VKMethodCall, parser: VKApiResponseParser<T>): ChainCall<T> {
        val builder = InternalOkHttpMethodCall.Builder()
        builder.setMethodCall(call)

        // The device id value is passed to the chain as its header value. Config values are read
        // again on each call, so later changes affect later chains.
        val headerForMethod = getConfig().deviceId.value
        val chain = InternalMethodChainCall(this, executor, builder, headerForMethod, getConfig().lang, parser)
        if (getConfig().detectFrequentCalls.value) {
            return FrequentMethodCallsDetector(this, call, chain)
        }
        return chain
    }

    fun uploadResumable(upload: ResumableUploadCall?, listener: VKApiProgressListener?): ResumableUploadResult {
        if (upload != null) {
            var chain: ChainCall<*> = ResumableUploadChainCall(this, executor, upload, listener)
            // The validation handler is added even when retryCount is 0, while the internal-error
            // retry layer needs a positive count. Network waiting, if requested, is outermost.
            chain = ValidationHandlerChainCall(this, upload.retryCount, chain)
            if (upload.retryCount > 0) {
                chain = InternalErrorRetryChainCall(this, upload.retryCount, chain)
            }
            if (upload.awaitNetwork) {
                chain = NetworkAwaitChainCall(this, chain)
            }
            return runChain(chain) as ResumableUploadResult
        }
        throw IllegalArgumentException("call is null")
    }

    fun <T : Any> executeHttpUrl(call: HttpUrlCall, parser: VKApiResponseParser<T>): T {
        var chain: ChainCall<*> = HttpUrlChainCall(this, executor, call, parser)
        // Any non-zero retryCount, including a negative one, enables both the retry and validation
        // layers. Here the network wait sits between them, inside the validation handler, unlike
        // the order in uploadResumable.
        if (call.retryCount != 0) {
            chain = InternalErrorRetryChainCall(this, call.retryCount, chain)
        }
        if (call.awaitNetwork) {
            chain = NetworkAwaitChainCall(this, chain)
        }
        if (call.retryCount != 0) {
            chain = ValidationHandlerChainCall(this, call.retryCount, chain)
        }
        @Suppress("UNCHECKED_CAST")
        return runChain(chain) as T
    }

    fun <T : Any> executeLongPoll(call: LongPollCall, parser: VKApiResponseParser<T>): T {
        var chain: ChainCall<*> = LongPollChainCall(this, executor, call, parser)
        if (call.awaitNetwork) {
            chain = NetworkAwaitChainCall(this, chain)
        }

        @Suppress("UNCHECKED_CAST")
        return runChain(chain) as T
    }

    fun executeIgnoringResult(upload: HttpUrlCall) {
        // The body goes to a parser that discards it, but retries, network waiting and error
        // mapping still apply as in executeHttpUrl.
        executeHttpUrl(upload, UnitResponseParser)
    }

    fun <T : Any> execute(command: ApiCommand<T>): T = command.execute(this)

    private object UnitResponseParser : VKApiResponseParser<Unit> {
        override fun parse(response: String) {
        }
    }

    override fun <T> runChain(call: ChainCall<out T>): T {
        try {
            // The !! turns a null chain result into a NullPointerException, which the catch below
            // wraps in VKApiException.
            return call.call(ChainArgs())!!
        } catch (e: Exception) {
            if (e is InterruptedException) {
                throw e
            }
            if (e is InterruptedIOException) {
                // Thread.interrupted() also clears the interrupt flag, so an interrupted IO call
                // is reported as InterruptedException instead. Without the flag set, the
                // InterruptedIOException passes through unchanged.
                if (Thread.interrupted()) {
                    throw InterruptedException("request interrupted")
                }
                throw e
            } else if (e is IOException) {
                throw e
            } else if (e is VKApiException) {
                throw e
            } else if (e is VKWebAuthException) {
                throw e
            } else {
                // Every other exception, including runtime errors from chain layers, is wrapped so
                // callers see one API error type.
                throw VKApiException("Internal module error", e)
            }
        }

    }

}

/*
 * Extends the SDK API manager with auth calls that run over an auth-specific OkHttp executor. Each
 * call is wrapped in its HTTP chain call, then optionally in retry and validation layers, and the
 * outermost chain is handed to runChain.
 */
package com.vk.auth.api

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.InternalErrorRetryChainCall
import com.vk.api.sdk.chain.ValidationHandlerChainCall
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import com.vk.auth.api.b.OAuthHttpUrlPostCall
import com.vk.auth.api.b.WebAuthHttpUrlGetCall
import com.vk.auth.api.c.OAuthHttpUrlChainCall
import com.vk.auth.api.c.WebAuthHttpUrlChainCall
import com.vk.auth.api.models.AuthAnswer
import com.vk.auth.api.models.WebAuthAnswer

open class VKAuthApiManager(config: VKApiConfig) : VKApiManager(config) {

    /**
     * Built lazily on first access from the manager's config.
     */
    override val executor: VKAuthOkHttpExecutor by lazy { VKAuthOkHttpExecutor(OkHttpExecutorConfig(config)) }

    fun executeOAuthCall(call: OAuthHttpUrlPostCall): AuthAnswer {
        val parent = OAuthHttpUrlChainCall(this, executor, call)

        var chain: ChainCall<AuthAnswer> = parent
        if (call.maxRetries != 0) {
            chain = InternalErrorRetryChainCall(this, call.maxRetries, parent)
        }
        // With a non-zero maxRetries, validation handling wraps the retry layer and is outermost;
        // for example, maxRetries 3 gives Validation(Retry(OAuth)).
        if (call.maxRetries != 0) {
            chain = ValidationHandlerChainCall(this, call.maxRetries, chain)
        }
        return runChain(chain)
    }

    fun executeWebAuthCall(call: WebAuthHttpUrlGetCall): WebAuthAnswer {
        val parent = WebAuthHttpUrlChainCall(this, executor, call)

        var chain: ChainCall<WebAuthAnswer> = parent
        // Web auth calls get only the retry layer, and a maxRetries of 0 runs the HTTP chain call
        // alone.
        if (call.maxRetries != 0) {
            chain = InternalErrorRetryChainCall(this, call.maxRetries, parent)
        }
        return runChain(chain)
    }
}

/*
 * Sends auth requests over OkHttp with caching bypassed. OAuth calls go out as POSTs with an empty
 * body and return the body text, with captcha answers added to the URL when present. Web auth
 * calls go out as GETs and return the raw response.
 */
package com.vk.auth.api

import android.net.Uri
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import com.vk.auth.api.b.OAuthHttpUrlPostCall
import com.vk.auth.api.b.WebAuthHttpUrlGetCall
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

open class VKAuthOkHttpExecutor(config: OkHttpExecutorConfig) : OkHttpExecutor(config) {
    open fun executeOAuthRequest(call: OAuthHttpUrlPostCall, args: ChainArgs?): String {
        val url: String
        // A captcha answer is sent as query parameters of the url
        if (args != null && args.hasCaptchaAnswer()) {
            // Uri.Builder encodes the captcha key and sid and keeps any query parameters already
            // in call.url.
            url = Uri.parse(call.url)
                .buildUpon()
                .appendQueryParameter("captcha_key", args.captchaKey)
                .appendQueryParameter("captcha_sid", args.captchaSid)
                .build()
                .toString()
        } else {
            url = call.url
        }

        val okRequest = Request.Builder()
        // The body is empty and has no media type, so all request data travels in the URL.
        okRequest.post(RequestBody.create(null, ""))
        // FORCE_NETWORK skips any cached response, so each auth request reaches the server.
        okRequest.cacheControl(CacheControl.FORCE_NETWORK)
        okRequest.url(url)
        val request = okRequest.build()
        // The call's timeout is added to the executor's value from callTimeoutMs(), so a zero timeout leaves
        // only that value.
        return readBody(execute(request, call.timeout + callTimeoutMs()))
    }

    open fun executeWebAuthRequest(call: WebAuthHttpUrlGetCall): Response {
        val okRequest = Request.Builder()
        okRequest.get()
        okRequest.cacheControl(CacheControl.FORCE_NETWORK)
        okRequest.url(call.url)
        val request = okRequest.build()
        // Unlike the OAuth path, this returns the Response without reading its body.
        return execute(request, call.timeout + callTimeoutMs())
    }
}

/*
 * Runs one web-auth GET through the executor and turns the response into a WebAuthAnswer, or
 * throws VKWebAuthException. call picks a path from the URL of the final response. A /blank.html
 * landing URL carries the result in its fragment. Any other URL has its JSON body read by
 * parseAnswer, and a failure there goes to buildException. The only state is the executor and
 * getCall, and getCall also supplies the key under which the token is looked up.
 */
package com.vk.auth.api.c

import android.net.Uri
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.auth.api.VKAuthApiManager
import com.vk.auth.api.VKAuthOkHttpExecutor
import com.vk.auth.api.VKWebAuthException
import com.vk.auth.api.b.WebAuthHttpUrlGetCall
import com.vk.auth.api.models.WebAuthAnswer
import org.json.JSONObject
import org.json.JSONTokener

class WebAuthHttpUrlChainCall(
    manager: VKAuthApiManager,
    private val executor: VKAuthOkHttpExecutor,
    private val getCall: WebAuthHttpUrlGetCall
) : ChainCall<WebAuthAnswer>(manager) {

    /**
     * Error fields are filled only when the body parses as a JSON object. A null body, non-JSON
     * text or a JSON array yields an exception that carries just the code and the source URL.
     */
    private fun buildException(body: String?, code: Int, source: String?): VKWebAuthException {
        if (body != null) {
            val json = try { JSONTokener(body).nextValue() as? JSONObject } catch (e: Exception) { null }
            if (json != null) {
                return VKWebAuthException(
                    code,
                    source,
                    error = json.optString("error", null),
                    errorDescription = json.optString("error_description", null),
                    errorReason = json.optString("error_reason", null)
                )
            }
        }
        return VKWebAuthException(code, source)
    }

    /**
     * Every top-level key is copied into an ordered map. Any parse failure returns null, which
     * call turns into an exception. A missing tokenKey does not fail, so an answer is still
     * returned with an empty token.
     */
    private fun parseAnswer(body: String?): WebAuthAnswer? {
        body ?: return null
        return try {
            val json = JSONObject(body)
            val params = LinkedHashMap<String, String>()
            val keys = json.keys()
            while (keys.hasNext()) {
                val k = keys.next() as String
                val v = json.getString(k)
                params[k] = v
            }
            val token = params[getCall.tokenKey].orEmpty()
            WebAuthAnswer(token, params)
        } catch (e: Exception) {
            null
        }
    }

    override fun call(args: ChainArgs): WebAuthAnswer {
        val response = executor.executeWebAuthRequest(getCall)
        // OkHttp's response.request() is the request that produced the final response, so after
        // redirects this is the landing URL, not the URL getCall started with.
        val source = response.request().url().toString()
        val code = response.code()
        val uri = Uri.parse(source)
        val path = uri.path
        if ("/blank.html" == path) {
            // The result comes in the fragment; turn it into a query so Uri can read its parameters
            val fixed = Uri.parse(source.replace('#', '?'))
            // After the swap, the example reads blank.html?access_token=abc&user_id=1, so the
            // token is looked up under getCall.tokenKey and both pairs land in params.
            val token = fixed.getQueryParameter(getCall.tokenKey)
            val paramNames = fixed.queryParameterNames
            val params = HashMap<String, String>(paramNames.size)
            for (key in paramNames) {
                val value = fixed.getQueryParameter(key)
                if (value != null) {
                    params[key] = value
                }
            }
            // Success depends only on the token being present. Keys with no value are left out of
            // params, but they do not cause a failure.
            if (token != null) {
                return WebAuthAnswer(token, params)
            } else {
                throw VKWebAuthException(
                    code, source,
                    error = fixed.getQueryParameter("error"),
                    errorDescription = fixed.getQueryParameter("error_description"),
                    errorReason = fixed.getQueryParameter("error_reason")
                )
            }
        } else {
            // The body is read only for a 401 or a 2xx status. Any other status throws with just
            // the code and the source, because body stays null.
            val body = if (code == 401 || response.isSuccessful) {
                response.body()?.string()
            } else {
                null
            }
            // A 401 body is never taken as an answer. It only feeds the error fields in
            // buildException.
            if (response.isSuccessful) {
                val answer = parseAnswer(body)
                if (answer != null) {
                    return answer
                }
            }
            throw buildException(body, code, source)
        }
    }
}

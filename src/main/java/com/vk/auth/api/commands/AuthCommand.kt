/*
 * Builds an OAuth request URL from the constructor arguments, the API config and the auth state,
 * posts it through VKAuthApiManager, and maps the answer to an AuthResult or a typed exception.
 * The parameters collect in an ordered map. init adds the client fields, callers may add more
 * through addParam, and onExecute adds the config fields. onExecute then appends the map to url,
 * followed by the query parameters that authState appends itself.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.AuthExceptions.BannedUserException
import com.vk.auth.api.AuthExceptions.IncorrectLoginDataException
import com.vk.auth.api.AuthExceptions.InvalidRequestException
import com.vk.auth.api.AuthExceptions.NeedValidationException
import com.vk.auth.api.VKAuthApiManager
import com.vk.auth.api.b.OAuthHttpUrlPostCall
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkAuthState

class AuthCommand(
    private val authState: VkAuthState,
    private val url: String,
    trustedHash: String?,
    clientId: Int,
    clientSecret: String?,
    libverifySupport: Boolean
) : ApiCommand<AuthResult>() {

    /**
     * Insertion order sets the order of the query string. Adding a key again replaces its value
     * but keeps its first position.
     */
    private val params = LinkedHashMap<String, String>()
    private var isTrusted: Boolean = false

    init {
        addParam("client_id", clientId.toString())
        if (clientSecret != null) {
            addParam("client_secret", clientSecret)
        }
        // scope, libverify_support and trusted_hash are sent only when authState reports no
        // session. A blank trusted hash is omitted.
        if (!authState.hasSession()) {
            addParam("scope", "all")
            if (libverifySupport) {
                addParam("libverify_support", "1")
            }
            if (!trustedHash.isNullOrBlank()) {
                addParam("trusted_hash", trustedHash)
            }
        }
    }

    private fun addConfigParams(config: VKApiConfig) {
        addParam("v", config.version)
        addParam("lang", config.lang)
        val deviceId = config.deviceId.value
        // An empty device id is left out of the query rather than sent as an empty value.
        if (deviceId.isNotEmpty()) {
            addParam("device_id", deviceId)
        }
    }

    fun addParam(param: String, value: String): AuthCommand {
        params[param] = value
        return this
    }

    override fun onExecute(manager: VKApiManager): AuthResult {
        // The cast throws ClassCastException if any other manager type runs this command.
        manager as VKAuthApiManager
        // Config values go in at execute time, so a second execution overwrites the same keys
        // instead of repeating them.
        addConfigParams(manager.getConfig())
        val uri = Uri.parse(url).buildUpon()
        for ((key, value) in params) {
            uri.appendQueryParameter(key, value)
        }
        authState.appendQueryParams(uri)
        val TYPE_JSON = 3

        val answer = manager.executeOAuthCall(
            OAuthHttpUrlPostCall(
                url = uri.build().toString(),
                timeout = AuthCommandHelper.INSTANCE.timeoutMillis,
                type = TYPE_JSON
            )
        )
        val result = AuthCommandHelper.INSTANCE.toAuthResult(answer, isTrusted, authState.credentials)
        if (result != null) {
            return result
        } else {
            // Ban info wins over the error code. "invalid_client", "need_authcheck" and any
            // unlisted or null error all become IncorrectLoginDataException.
            val exception = answer.banInfo?.let { banInfo ->
                BannedUserException(banInfo)
            } ?: when (answer.error) {
                "invalid_client" -> IncorrectLoginDataException(authState, answer)
                "need_validation" -> NeedValidationException(authState, answer)
                "need_authcheck" -> IncorrectLoginDataException(authState, answer)
                "invalid_request" -> InvalidRequestException(authState, answer)
                else -> IncorrectLoginDataException(authState, answer)
            }
            throw exception
        }
    }
}

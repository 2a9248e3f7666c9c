/*
 * Holds the sign-in server's answer and builds it from JSON, where absent keys become empty
 * strings, zeros or false.
 */
package com.vk.auth.api.models

import org.json.JSONObject

/** The sign-in server's answer: the token and its details, or an error with its description. */
class AuthAnswer(
    val accessToken: String,
    val secret: String,
    val userId: Int,
    val isHttpsRequired: Boolean,
    val expiresIn: Int,
    val trustedHash: String?,
    val webviewAccessToken: String,
    val webviewRefreshToken: String,
    val webviewAccessTokenExpiresIn: Int,
    val error: String?,
    val errorDescription: String?,
    val banInfo: BanInfo?,
    val validationType: ValidationType? = null,
    val sid: String = "",
    val phone: String = "",
    val redirectUrl: String = "",
    val useLoginInRestore: Boolean = false,
    val restoreRequestId: Long = 0,
    val restoreHash: String? = null,
) {
    /** A token for a user, and when the device asked to be trusted, the hash that trusts it. */
    fun isSuccessful(isTrusted: Boolean): Boolean =
        error == null && accessToken.isNotEmpty() && userId != 0 && (!isTrusted || !trustedHash.isNullOrEmpty())

    companion object {
        // @JvmStatic lets Java call AuthAnswer.parse directly. Missing string keys read as empty;
        // trusted_hash, error, error_description and restore_hash turn that into null, the flags
        // are true only for the number 1, and an unknown validation_type gives null. Example:
        // {"error":"x"} gives error "x", an empty token and user id 0, so isSuccessful is false.
        @JvmStatic
        fun parse(json: JSONObject) = AuthAnswer(
            json.optString("access_token"),
            json.optString("secret"),
            json.optInt("user_id"),
            json.optInt("https_required") == 1,
            json.optInt("expires_in"),
            json.optString("trusted_hash").ifEmpty { null },
            json.optString("webview_access_token"),
            json.optString("webview_refresh_token"),
            json.optInt("webview_access_token_expires_in"),
            json.optString("error").ifEmpty { null },
            json.optString("error_description").ifEmpty { null },
            json.optJSONObject("ban_info")?.let { BanInfo.parse(it) },
            ValidationType.fromValue(json.optString("validation_type")),
            json.optString("validation_sid"),
            json.optString("phone_mask"),
            json.optString("redirect_uri"),
            json.optInt("use_login_in_restore") == 1,
            json.optLong("restore_request_id"),
            json.optString("restore_hash").ifEmpty { null },
        )
    }
}

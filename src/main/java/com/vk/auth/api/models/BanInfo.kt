package com.vk.auth.api.models

import org.json.JSONObject

/** Why and to whom an account is blocked, from the server's ban answer. */
class BanInfo(val memberName: String?, val message: String?, val accessToken: String?) {
    /**
     * Missing or empty fields become null, so callers need to test only for null, not for "".
     */
    companion object {
        @JvmStatic
        fun parse(json: JSONObject) = BanInfo(
            json.optString("member_name").ifEmpty { null },
            json.optString("message").ifEmpty { null },
            json.optString("access_token").ifEmpty { null },
        )
    }
}

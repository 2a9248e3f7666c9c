package com.vk.auth.api.models

import org.json.JSONObject

/**
 * The answer of auth.validatePhone: the session of the code that was sent, how it was sent, how
 * long to wait before asking again, and whether the phone still has to sign up.
 */
class ValidatePhoneResult(
    val sid: String,
    val validationType: String?,
    val delaySeconds: Int,
    val isSignUpRequired: Boolean
) {
    /**
     * A missing sid reads as "" and a missing delay as 0. signup_required counts only when it is
     * 1.
     */
    companion object {
        @JvmStatic
        fun parse(json: JSONObject) = ValidatePhoneResult(
            json.optString("sid"),
            json.optString("validation_type").ifEmpty { null },
            json.optInt("delay"),
            json.optInt("signup_required") == 1
        )
    }
}

/*
 * Sets the auth.validatePhone parameters once, in init, and reads the reply's response object into
 * a ValidatePhoneResult.
 */
package com.vk.auth.api.commands

import com.vk.auth.api.models.ValidatePhoneResult
import org.json.JSONObject

/**
 * Asks the server to send a code to the phone, or again (by voice when resent) for a session it
 * started; a sign-in check names only the session.
 */
class ValidatePhoneCommand(
    sid: String?,
    phone: String?,
    voice: Boolean,
    clientId: Int,
    clientSecret: String?,
    libverifySupport: Boolean
) : BaseAuthRequest<ValidatePhoneResult>("auth.validatePhone", clientId, clientSecret) {
    init {
        addParam("sid", sid)
        addParam("phone", phone)
        // voice and libverify_support are sent as 1 only when their flag is true. A false flag
        // leaves the parameter out instead of sending 0.
        if (voice) {
            addParam("voice", 1)
        }
        if (libverifySupport) {
            addParam("libverify_support", 1)
        }
    }

    /**
     * getJSONObject throws when the reply has no response object.
     */
    override fun parse(json: JSONObject) = ValidatePhoneResult.parse(json.getJSONObject("response"))
}

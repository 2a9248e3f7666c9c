/*
 * Builds an auth.validatePhoneConfirm request from a phone and sid plus either a confirmation code
 * or a validate_session/validate_token pair, and parses the reply into a ConfirmPhoneResponse.
 * Each secondary constructor picks one mode by passing nulls for the other, and null values are
 * never added as parameters.
 */
package com.vk.auth.api.commands

import com.vk.auth.api.models.ConfirmPhoneResponse

import org.json.JSONObject

class ValidatePhoneConfirmCommand(phone: String, private var sid: String, code: String?, validateSession: String?, validateToken: String?, version: Int, lang: String?) : BaseAuthRequest<ConfirmPhoneResponse>(METHOD, version, lang) {

    init {
        addParam("phone", phone)
        addParam("sid", sid)
        if (code != null) {
            addParam("code", code)
        }
        if (validateSession != null) {
            addParam("validate_session", validateSession)
        }
        if (validateToken != null) {
            addParam("validate_token", validateToken)
        }
    }

    override fun parse(json: JSONObject): ConfirmPhoneResponse {
        // The sid from construction is kept in a field because parse needs to pass it to
        // ConfirmPhoneResponse along with the "response" object.
        return ConfirmPhoneResponse.parse(json.getJSONObject("response"), sid)
    }

    constructor(phone: String, sid: String, code: String?, version: Int, lang: String?) : this(phone, sid, code, null, null, version, lang)

    constructor(phone: String, sid: String, validateSession: String?, validateToken: String?, version: Int, lang: String?) : this(phone, sid, null, validateSession, validateToken, version, lang)

    companion object {
        private const val METHOD = "auth.validatePhoneConfirm"
    }
}

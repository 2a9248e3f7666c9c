/*
 * Sends auth.signup with the profile fields. Null optional fields are omitted, while phone and sid
 * are always sent. The "response" object is parsed into SignUpResult, and a missing object throws.
 */
package com.vk.auth.api.commands

import com.vk.auth.api.models.SignUpResult
import org.json.JSONObject

class SignUpCommand(
    firstName: String?,
    lastName: String?,
    fullName: String?,
    sex: Int,
    birthday: String?,
    phone: String,
    sid: String,
    password: String?,
    clientId: Int,
    clientSecret: String?
) : BaseAuthRequest<SignUpResult>("auth.signup", clientId, clientSecret) {

    init {
        if (firstName != null) {
            addParam("first_name", firstName)
        }
        if (lastName != null) {
            addParam("last_name", lastName)
        }
        if (fullName != null) {
            addParam("full_name", fullName)
        }
        // A sex of 0 is treated as not given and omitted. Any other integer is sent unchanged.
        if (sex != 0) {
            addParam("sex", sex)
        }
        if (birthday != null) {
            addParam("birthday", birthday)
        }
        addParam("phone", phone)
        if (password != null) {
            addParam("password", password)
        }
        addParam("sid", sid)
    }

    override fun parse(json: JSONObject) = SignUpResult.parse(json.getJSONObject("response"))
}

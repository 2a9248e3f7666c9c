/*
 * Calls auth.checkPhone for one number. The result is true only when "response" equals 1, and a
 * missing field counts as 0, giving false.
 */
package com.vk.auth.api.commands

import org.json.JSONObject

class CheckPhoneCommand(
    phone: String,
    clientId: Int,
    clientSecret: String?
) : BaseAuthRequest<Boolean>("auth.checkPhone", clientId, clientSecret) {
    init {
        addParam("phone", phone)
    }

    override fun parse(json: JSONObject) = json.optInt("response", 0) == 1
}

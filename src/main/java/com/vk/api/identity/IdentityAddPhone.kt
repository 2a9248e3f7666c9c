/*
 * Sends "identity.addPhone" and builds an IdentityPhone from the given label, the "phone" string
 * returned and the new "id" from the response.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityLabel
import com.vk.dto.identity.IdentityPhone
import org.json.JSONObject

/**
 * identity.addPhone
 * Add phone for identity
 * @param type identity label
 * @param phone phone number
 */
class IdentityAddPhone(private val type: IdentityLabel, private val phone: String) : ApiRequest<IdentityPhone>("identity.addPhone") {
    init {
        paramString("phone_number", phone)
        // A new label is sent by its name and an existing one by its id, never both.
        if (type.isNew) {
            paramString("label_name", type.name)
        } else {
            paramInt("label_id", type.id)
        }
    }

    override fun parse(json: JSONObject): IdentityPhone {
        val data = json.getJSONObject("response")
        val num = data.getString("phone")
        return IdentityPhone(type, num, data.getInt("id"))
    }


}

/*
 * Sends "identity.editPhone" for an existing entry and builds an IdentityPhone from the label, the
 * server's "phone" value and the id passed in, which is not read back from the response.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityLabel
import com.vk.dto.identity.IdentityPhone
import org.json.JSONObject

/**
 * identity.editPhone
 * Edit phone for identity
 * @param type identity label
 * @param phone phone number
 */
class IdentityEditPhone(id: Int, private val type: IdentityLabel, private val phone: String) : ApiRequest<IdentityPhone>("identity.editPhone") {
    init {
        paramInt("id", id)
        paramString("phone_number", phone)
        if (type.isNew) {
            paramString("label_name", type.name)
        } else {
            paramInt("label_id", type.id)
        }
    }

    override fun parse(json: JSONObject): IdentityPhone {
        val data = json.getJSONObject("response")
        val num = data.getString("phone")
        return IdentityPhone(type, num, id)
    }

    /**
     * Holds the constructor id for parse; the init block uses the parameter directly.
     */
    private val id = id


}

package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityAddress
import com.vk.dto.identity.IdentityLabel
import org.json.JSONObject

/**
 * * identity.addAddress
 * Add identity address
 * @param type identity label
 * @param specifiedAddress full address
 * @param countryId unique country code
 * @param cityId unique city code
 * @param postalCode mail index
 */
class IdentityAddAddress(private val type: IdentityLabel,
                         private val specifiedAddress: String,
                         private val countryId: Int,
                         private val cityId: Int,
                         private val postalCode: String) : ApiRequest<IdentityAddress>("identity.addAddress") {

    init {
        paramString("specified_address", specifiedAddress)
        paramInt("country_id", countryId)
        paramInt("city_id", cityId)
        paramString("postal_code", postalCode)
        // A new label has no server id yet, so it is sent by name; an existing label is sent by
        // label_id, never both.
        if (type.isNew) {
            paramString("label_name", type.name)
        } else {
            paramInt("label_id", type.id)
        }
    }

    /**
     * Only full_address and id come from the response; every other field is copied from the
     * request arguments.
     */
    override fun parse(json: JSONObject): IdentityAddress {
        val data = json.getJSONObject("response")
        // getString and getInt throw if the field is missing rather than returning a default.
        val fullAddress = data.getString("full_address")
        return IdentityAddress(type, fullAddress, postalCode,specifiedAddress, data.getInt("id"),cityId,countryId)
    }
}

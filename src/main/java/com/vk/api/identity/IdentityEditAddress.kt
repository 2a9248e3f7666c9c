package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityAddress
import com.vk.dto.identity.IdentityLabel
import org.json.JSONObject

/**
 * * identity.editAddress
 * Edit identity address
 * @param id identity id
 * @param type identity label
 * @param specifiedAddress full address
 * @param countryId unique country code
 * @param cityId unique city code
 * @param postalCode mail index
 */
class IdentityEditAddress(private val id: Int,
                         private val type: IdentityLabel,
                         private val specifiedAddress: String,
                         private val countryId: Int,
                         private val cityId: Int,
                         private val postalCode: String) : ApiRequest<IdentityAddress>("identity.editAddress") {

    /**
     * The label is sent by name when new, otherwise by label_id.
     */
    init {
        paramInt("id", id)
        paramString("specified_address", specifiedAddress)
        paramInt("country_id", countryId)
        paramInt("city_id", cityId)
        paramString("postal_code", postalCode)
        if (type.isNew) {
            paramString("label_name", type.name)
        } else {
            paramInt("label_id", type.id)
        }
    }

    override fun parse(json: JSONObject): IdentityAddress {
        val data = json.getJSONObject("response")
        val fullAddress = data.getString("full_address")
        // The id is reused from the request, not read back; only full_address is taken from the
        // response, and getString throws if it is missing.
        return IdentityAddress(type, fullAddress, postalCode,specifiedAddress, id,cityId,countryId)
    }
}

/*
 * Sends "identity.getCard" with no parameters and hands the whole "response" object to
 * IdentityCardData; getJSONObject throws if that object is missing.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityCardData
import org.json.JSONObject

/**
 * identity.getCard
 * Returns list of available identity cards
 */
class IdentityGetCard : ApiRequest<IdentityCardData>("identity.getCard") {
    override fun parse(json: JSONObject): IdentityCardData {
        val data = json.getJSONObject("response")
        return IdentityCardData(data)
    }

}

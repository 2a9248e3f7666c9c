/*
 * Sends a group's delivery option and contact fields to market.setOrderSettings and parses the
 * MarketOrderSettings object from the response.
 */
package com.vk.api.market

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.ServerKeys
import com.vk.dto.market.cart.MarketOrderSettings
import org.json.JSONObject

class MarketSetOrderSettings(groupId: Int, deliveryOption: String, contacts: Map<String, String>) : ApiRequest<MarketOrderSettings>("market.setOrderSettings"), ServerKeys {

    init {
        putInt("group_id", groupId)
        putString("delivery_option", deliveryOption)
        // Each contacts entry is added as its own parameter, with the map key as the parameter
        // name and the map value as its value.
        for (entry in contacts) {
            putString(entry.key, entry.value)
        }
    }

    override fun parse(json: JSONObject): MarketOrderSettings? {
        return MarketOrderSettings.parse(json.getJSONObject("response"))
    }

}

/*
 * Requests one group's order settings and parses the object under the response key into
 * MarketOrderSettings. getJSONObject throws if that key is missing.
 */
package com.vk.api.market

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.ServerKeys
import com.vk.dto.market.cart.MarketOrderSettings
import org.json.JSONObject

class MarketGetOrderSettings(groupId: Int) : ApiRequest<MarketOrderSettings>("market.getOrderSettings"), ServerKeys {

    init {
        putInt("group_id", groupId)
    }

    override fun parse(json: JSONObject): MarketOrderSettings? {
        return MarketOrderSettings.parse(json.getJSONObject("response"))
    }

}

/*
 * Adapts the MarketDeliveryOption companion to JsonParser by forwarding each object to its parse
 * method.
 */
package com.vk.dto.market.cart

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class MarketDeliveryOptionParser(private val companion: MarketDeliveryOption.Companion) : JsonParser<MarketDeliveryOption>(){
    override fun parse(json: JSONObject) = companion.parse(json)
}

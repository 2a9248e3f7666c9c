/*
 * Adapts the MarketOrderSettings companion to JsonParser by forwarding each object to its parse
 * method.
 */
package com.vk.dto.market.cart

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class MarketOrderSettingsParser(private val companion: MarketOrderSettings.Companion) : JsonParser<MarketOrderSettings>(){
    override fun parse(json: JSONObject) = companion.parse(json)
}

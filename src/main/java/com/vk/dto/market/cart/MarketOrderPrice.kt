package com.vk.dto.market.cart

import com.vk.dto.common.Price
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** One line of an order's total: what it is for ("title") and its price. */
data class MarketOrderPrice(val title: String, val price: Price?) {

    companion object {
        /** "title" is required; an absent "price" is null. */
        fun parse(json: JSONObject) =
            MarketOrderPrice(json.getString("title"), JsonParser.parseObject(json, "price", Price.parser))
    }
}

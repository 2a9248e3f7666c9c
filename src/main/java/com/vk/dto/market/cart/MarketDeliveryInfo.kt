package com.vk.dto.market.cart

import com.vk.dto.common.Price
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** What a delivery option costs and how long it takes, as the option's "info" tells it. */
data class MarketDeliveryInfo(val price: Price?, val time: String, val description: String) {

    companion object {
        /**
         * An absent "price" gives a null price, and absent text keys give empty strings.
         */
        private val PARSER = object : JsonParser<MarketDeliveryInfo>() {
            override fun parse(json: JSONObject) = MarketDeliveryInfo(
                JsonParser.parseObject(json, "price", Price.parser),
                json.optString("time"),
                json.optString("description")
            )
        }

        /**
         * Every call gets the same shared parser instance.
         */
        fun parser(): JsonParser<MarketDeliveryInfo> = PARSER
    }
}

/*
 * Holds the checkout settings read from one JSON object: the price lines, the selected delivery
 * type and the delivery options on offer. parse fills both lists through
 * MarketParseUtils.parseList, with the element parsers of MarketOrderPrice and
 * MarketDeliveryOption. Equality and hashing are by value over all three properties.
 */
package com.vk.dto.market.cart

import org.json.JSONObject

class MarketOrderSettings(
        val prices: List<MarketOrderPrice>?,
        val selectedDeliveryType: String?,
        val deliveryOptions: List<MarketDeliveryOption>?) {

    /**
     * Both lists compare element by element, so this depends on the element classes' equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (!(other is MarketOrderSettings)) {
            return false
        }

        val checkout = other as MarketOrderSettings?

        return prices == checkout!!.prices &&
                selectedDeliveryType == checkout.selectedDeliveryType &&
                deliveryOptions == checkout.deliveryOptions
    }

    /**
     * Uses the same three properties in the same order as equals.
     */
    override fun hashCode(): Int {
        var result = prices?.hashCode() ?: 0
        result = 31 * result + (selectedDeliveryType?.hashCode() ?: 0)
        result = 31 * result + (deliveryOptions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MarketOrderSettings(prices=$prices, selectedDeliveryType=$selectedDeliveryType, deliveryOptions=$deliveryOptions)"
    }

    companion object {
        /**
         * No key here is read with getString. "selected_delivery_type" becomes an empty string
         * through optString when it is absent.
         */
        fun parse(json: JSONObject): MarketOrderSettings {
            return MarketOrderSettings(
                    MarketParseUtils.parseList(json, "prices", MarketOrderPrice.Companion::parse),
                    json.optString("selected_delivery_type"),
                    MarketParseUtils.parseList(json, "delivery_options", MarketDeliveryOption.Companion::parse)
            )
        }

        /**
         * MarketOrderSettingsParser calls back into parse through this companion reference.
         */
        private val parser = MarketOrderSettingsParser(this)
    }
}

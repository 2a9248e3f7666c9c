/*
 * Describes one delivery choice offered at checkout: its type, title, default message, optional
 * info block, error text and the form fields the buyer fills in, all parsed from JSON. parse
 * builds the form list by giving each element of the "form" array to MarketDeliveryFormField's
 * parse through MarketParseUtils.parseList. Equality and hashing cover all six properties, and the
 * form list compares element by element using the field class's equals.
 */
package com.vk.dto.market.cart

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class MarketDeliveryOption(
        val type: String?,
        val title: String?,
        val defaultMessage: String?,
        val info: MarketDeliveryInfo?,
        val error: String?,
        val form: List<MarketDeliveryFormField>?
) {
    /**
     * Value equality over all six properties; info and form rely on their own equals
     * implementations.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (!(other is MarketDeliveryOption)) {
            return false
        }

        val otherOption = other as MarketDeliveryOption?

        return type == otherOption!!.type &&
                title == otherOption.title &&
                defaultMessage == otherOption.defaultMessage &&
                info == otherOption.info &&
                error == otherOption.error &&
                form == otherOption.form
    }

    /**
     * Uses the same properties in the same order as equals, so equal options hash alike.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (defaultMessage?.hashCode() ?: 0)
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (form?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MarketDeliveryOption(type=$type, title=$title, defaultMessage=$defaultMessage, info=$info, error=$error, form=$form)"
    }

    companion object {
        /**
         * "type" and "title" are required, and getString throws JSONException if either is
         * missing. "default_message" and "error" fall back to empty strings through optString.
         */
        fun parse(json: JSONObject): MarketDeliveryOption {
            return MarketDeliveryOption(
                    json.getString("type"),
                    json.getString("title"),
                    json.optString("default_message"),
                    JsonParser.parseObject(json, "info", MarketDeliveryInfo.parser()),
                    json.optString("error"),
                    MarketParseUtils.parseList(json, "form", MarketDeliveryFormField.MarketDeliveryFormFieldCompanion::parse)
            )
        }

        /**
         * Hands the companion to MarketDeliveryOptionParser, whose parse calls back into the parse
         * method above.
         */
        private val parser = MarketDeliveryOptionParser(this)
    }
}

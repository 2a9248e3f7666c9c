/*
 * Holds one input of a checkout delivery form, read from JSON: its kind, label, messages,
 * validation regex, current value and optional city or country. The companion's parse maps JSON
 * keys straight into the constructor, and the private parser object wraps parse as a JsonParser.
 * Equality, hashing and toString are written by hand over all thirteen properties, so two fields
 * with the same content compare equal and hash alike.
 */
package com.vk.dto.market.cart

import com.vk.dto.common.City
import com.vk.dto.common.Country
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class MarketDeliveryFormField(
        val type: FieldType?,
        val name: String?,
        val label: String?,
        val placeholder: String?,
        val error: String?,
        val validationError: String?,
        val requiredError: String?,
        val info: String?,
        val isRequired: Boolean,
        val regex: String?,
        val value: String?,
        val city: City?,
        val country: Country?) {

    /**
     * Compares every property with ==, so city and country equality comes from their own equals.
     * Any property added to the class must be added here and in hashCode together, or equal fields
     * could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (!(other is MarketDeliveryFormField)) {
            return false
        }

        val otherField = other as MarketDeliveryFormField?

        return type == otherField!!.type &&
                name == otherField.name &&
                label == otherField.label &&
                placeholder == otherField.placeholder &&
                error == otherField.error &&
                validationError == otherField.validationError &&
                requiredError == otherField.requiredError &&
                info == otherField.info &&
                isRequired == otherField.isRequired &&
                regex == otherField.regex &&
                value == otherField.value &&
                city == otherField.city &&
                country == otherField.country
    }

    /**
     * Folds the same thirteen properties in the same order as equals, multiplying by 31 at each
     * step, with a null property counting as 0. Example: with every nullable property null and
     * isRequired true, the result is 1 after isRequired, then 31, 961, 29791 and finally 923521.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (placeholder?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (validationError?.hashCode() ?: 0)
        result = 31 * result + (requiredError?.hashCode() ?: 0)
        result = 31 * result + (info?.hashCode() ?: 0)
        // A Boolean has no nullable hash here, so it adds 1 for true and 0 for false.
        result = 31 * result + if (isRequired) 1 else 0
        result = 31 * result + (regex?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MarketDeliveryFormField(type=$type, name=$name, label=$label, placeholder=$placeholder, error=$error, " +
                "validationError=$validationError, requiredError=$requiredError, info=$info, isRequired=$isRequired, " +
                "regex=$regex, value=$value, city=$city, country=$country)"
    }

    companion object MarketDeliveryFormFieldCompanion {
        /**
         * Only "type" and "label" are read with getString, which throws JSONException when the key
         * is missing. The other string keys use optString, which returns an empty string rather
         * than null when a key is absent. "is_required" defaults to false.
         */
        fun parse(json: JSONObject): MarketDeliveryFormField {
            return MarketDeliveryFormField(
                    FieldType.fromId(json.getString("type")),
                    json.optString("name"),
                    json.getString("label"),
                    json.optString("placeholder"),
                    json.optString("error_msg"),
                    json.optString("validation_error_msg"),
                    json.optString("required_error_msg"),
                    json.optString("info"),
                    json.optBoolean("is_required", false),
                    json.optString("validation_regex"),
                    json.optString("value"),
                    JsonParser.parseObject(json, "city", City.PARSER),
                    JsonParser.parseObject(json, "country", Country.PARSER)
            )

        }
        /**
         * Forwards to the companion's parse so that this class can be handed to code that expects
         * a JsonParser.
         */
        private val parser = object : JsonParser<MarketDeliveryFormField>() {
            override fun parse(json: JSONObject) = MarketDeliveryFormFieldCompanion.parse(json)
        }
    }
}

/*
 * Holds per-currency price limits plus a text, built from JSON or restored from a Serializer
 * stream, and decides whether an amount is allowed. serializeTo writes the text, the entry count,
 * then each currency/limit pair. deserialize reads them back in that same order, so both must
 * change together. A limit of 0.0 counts as no cap.
 */
package com.vk.dto.common.data

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class MerchantRestriction private constructor(
        private val maxPrices: Map<String, Double>,
        val text: String
) : Serializer.StreamParcelableAdapter() {

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<MerchantRestriction> {

            override fun newArray(size: Int) = arrayOfNulls<MerchantRestriction>(size)

            override fun createFromSerializer(serializer: Serializer): MerchantRestriction = deserialize(serializer)
        }

        private val jsonParser = object : JsonParser<MerchantRestriction>() {
            override fun parse(json: JSONObject): MerchantRestriction = parseJson(json)
        }

        @JvmStatic
        fun fromJson(json: JSONObject): MerchantRestriction = parseJson(json)

        fun deserialize(serializer: Serializer): MerchantRestriction {
            // A null text read from the stream becomes an empty string.
            val text = serializer.readString() ?: ""

            // Keys are read as nullable and then cast unchecked, so a null key read from the
            // stream stays in the map.
            val maxPrices = hashMapOf<String?, Double>()
            repeat(serializer.readInt()) {
                maxPrices[serializer.readString()] = serializer.readDouble()
            }

            @Suppress("UNCHECKED_CAST")
            return MerchantRestriction(maxPrices as Map<String, Double>, text)
        }

        private fun parseJson(json: JSONObject): MerchantRestriction {
            val maxPrices = hashMapOf<String, Double>()

            // Every listed currency starts at 0.0, which isAmountAllowed treats as unlimited until
            // max_price gives it an amount.
            val currencyArray = json.getJSONArray("currency")
            repeat(currencyArray.length()) {
                maxPrices[currencyArray.getString(it)] = 0.0
            }

            val maxPriceArray = json.getJSONArray("max_price")
            // The loop runs over the currency count, not the max_price count. optJSONObject
            // returns null past the end, so extra price entries are ignored and missing ones leave
            // 0.0.
            repeat(currencyArray.length()) {
                val priceJson = maxPriceArray.optJSONObject(it)
                priceJson?.let { obj ->
                    maxPrices[obj.optString("currency")] = obj.getDouble("amount")
                }
            }

            val text = json.optString("text")

            return MerchantRestriction(maxPrices, text)
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(text)
        serializer.writeInt(maxPrices.size)
        for ((k, v) in maxPrices) {
            serializer.writeString(k)
            serializer.writeDouble(v)
        }
    }

    /**
     * Returns is the specified amount of money is allowed to process with this restrictions.
     */
    fun isAmountAllowed(currency: String?, amount: Double): Boolean {
        // An empty map means no restriction, so any amount in any currency, even a null one,
        // passes.
        if (maxPrices.isEmpty()) return true

        if (currency == null) return false

        // With limits present, a currency that is not listed is rejected.
        if (!maxPrices.containsKey(currency)) return false

        val max = maxPrices[currency]

        // If we do not have max amount value, treat as unlimited
        if (max == null || max == 0.0) return true

        // Example with limits {RUB: 100.0}: RUB 100.0 gives true, RUB 100.5 gives false, and USD
        // gives false at the check above.
        return amount <= max
    }
}

/*
 * Immutable price value holding a current and previous amount, an optional currency and a display
 * text. It is read from JSON through parse or the parser wrapper, and from a Serializer stream
 * through CREATOR. Equality and hashing cover all four fields, so two prices that differ only in
 * text are unequal.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONException
import org.json.JSONObject

class Price(val amount: Long, val oldAmount: Long, val currency: Currency?, val amountText: String) :
    Serializer.StreamParcelable {

    /**
     * Write order must match the read order in CREATOR.createFromSerializer. amountText is
     * non-null, so the reader's !! holds for streams written here.
     */
    override fun serializeTo(s: Serializer) {
        s.writeLong(amount)
        s.writeLong(oldAmount)
        s.writeStreamParcelable(currency)
        s.writeString(amountText)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Price) return false

        if (amount != other.amount) return false
        if (oldAmount != other.oldAmount) return false
        if (currency != other.currency) return false
        if (amountText != other.amountText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + oldAmount.hashCode()
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + amountText.hashCode()
        return result
    }

    override fun toString(): String {
        return "Price(amount=$amount, oldAmount=$oldAmount, currency=$currency, amountText=$amountText)"
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<Price> = object : Serializer.Creator<Price> {
            override fun createFromSerializer(serializer: Serializer) = Price(
                serializer.readLong(),
                serializer.readLong(),
                serializer.readStreamParcelable(Currency::class.java.classLoader),
                serializer.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Price>(size)
        }

        /**
         * Adapts parse to the JsonParser type for callers that take a parser object.
         */
        val parser = object : JsonParser<Price>() {
            override fun parse(json: JSONObject) = Price.parse(json)
        }

        @Throws(JSONException::class)
        fun parse(json: JSONObject): Price {
            val amount = json.optLong("amount")
            val oldAmount = json.optLong("old_amount")
            val currency = json.optJSONObject("currency")?.let { Currency.fromJson(it) }
            val amountText = json.optString("text")
            return Price(amount, oldAmount, currency, amountText)
        }
    }
}

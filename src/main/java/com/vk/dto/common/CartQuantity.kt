/*
 * Holds a cart's total price, currency and item count, filled from JSON or from a Serializer
 * stream. The stream constructor reads the fields in exactly the order serializeTo writes them.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.ServerKeys
import org.json.JSONObject

class CartQuantity : Serializer.StreamParcelableAdapter, ServerKeys {
    private var amount: Int = 0
    private var currencyId: Int = 0
    private var currencyName: String? = null
    private var text: String? = null
    private var count: Int = 0

    /**
     * Leaves every field at its default: zero for numbers, null for strings.
     */
    constructor()

    constructor(s: Serializer) : this() {
        amount = s.readInt()
        currencyId = s.readInt()
        currencyName = s.readString()
        text = s.readString()
        count = s.readInt()
    }

    constructor(json: JSONObject) : this() {
        val totalPrice = json.optJSONObject("total_price")
        // Without "total_price" only count is set; amount, text and currency keep their defaults.
        // A "total_price" without "currency" still sets amount and text.
        if (totalPrice != null) {
            amount = totalPrice.optInt("amount")
            text = totalPrice.optString("text")

            val currency = totalPrice.optJSONObject("currency")
            if (currency != null) {
                currencyId = currency.optInt("id")
                currencyName = currency.optString("name")
            }
        }
        // Read from the top-level object, not from total_price; a missing count becomes 0.
        count = json.optInt("count")
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(amount)
        s.writeInt(currencyId)
        s.writeString(currencyName)
        s.writeString(text)
        s.writeInt(count)
    }

    companion object CartQuantityCompanion {

        @JvmField
        val CREATOR = object : Serializer.Creator<CartQuantity> {
            override fun createFromSerializer(s: Serializer): CartQuantity? {
                return CartQuantity(s)
            }

            override fun newArray(size: Int): Array<CartQuantity?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds one order line, built either from an API JSON object or from a Serializer stream: a
 * product, its total price with currency, and the quantity. The JSON constructor parses the nested
 * item into a Good. When a matching community is supplied, it replaces the Good's owner with one
 * made from that community. The Serializer constructor reads values back by position, so its field
 * order must match serializeTo.
 */
package com.vk.dto.common

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.ServerKeys
import com.vk.dto.group.Group
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

class OrderItem() : Serializer.StreamParcelableAdapter(), ServerKeys {
    var good: Good? = null
        private set

    private var priceAmount = 0
    private var currencyId = 0
    private var currencyName: String? = null
    private var priceText: String? = null
    private var quantity = 0

    constructor(json: JSONObject, groups: SparseArray<Group>?) : this() {
        val itemJson = json.optJSONObject("item")
        good = Good(itemJson, null)
        // Goods owned by a community carry the negated community id
        val group = groups?.get(-good!!.ownerId)
        // For an ownerId of -15 the lookup key is 15, and the rebuilt Owner gets -15 again, so the
        // sign convention is kept.
        if (group != null) {
            good?.owner = Owner(-group.id, group.name, group.photo, group.verifyInfo, null)
        }

        // When total_price is absent, the amount and currency id stay 0, and the text and currency
        // name stay null.
        json.optJSONObject("total_price")?.let {
            priceAmount = it.optInt("amount")
            priceText = it.optString("text")
            it.optJSONObject("currency")?.let { currencyJson ->
                currencyId = currencyJson.optInt("id")
                currencyName = currencyJson.optString("name")
            }
        }
        quantity = json.optInt("quantity")
    }

    constructor(serializer: Serializer) : this() {
        priceAmount = serializer.readInt()
        currencyId = serializer.readInt()
        currencyName = serializer.readString()
        priceText = serializer.readString()
        quantity = serializer.readInt()
        good = serializer.readStreamParcelable(Good::class.java.classLoader)
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(priceAmount)
        s.writeInt(currencyId)
        s.writeString(currencyName)
        s.writeString(priceText)
        s.writeInt(quantity)
        s.writeStreamParcelable(good)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<OrderItem> {
            override fun createFromSerializer(serializer: Serializer) = OrderItem(serializer)

            override fun newArray(size: Int) = arrayOfNulls<OrderItem>(size)
        }
    }
}

package com.vk.dto.gift

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A gift as the catalog offers it: the gift and its price, in votes and as the text shown. A
 * missing "gift" object throws, as an item without a gift has nothing to send.
 */
data class CatalogedGift(val gift: Gift, val price: Int, val priceStr: String?) : Serializer.StreamParcelableAdapter() {

    /**
     * An absent "price" reads as 0 and an absent "price_str" as an empty string, never null.
     */
    constructor(json: JSONObject) : this(Gift(json.getJSONObject("gift")), json.optInt("price"), json.optString("price_str"))

    /**
     * Written in constructor order; createFromSerializer reads the fields back in that same order.
     */
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(gift)
        s.writeInt(price)
        s.writeString(priceStr)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogedGift> {
            // The !! throws for a stream that holds no gift, just as the JSON constructor does.
            override fun createFromSerializer(s: Serializer) =
                CatalogedGift(s.readStreamParcelable<Gift>(Gift::class.java.classLoader)!!, s.readInt(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<CatalogedGift>(size)
        }
    }
}

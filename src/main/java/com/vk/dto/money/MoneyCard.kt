/*
 * Holds a payment card as three strings (id, number, type) and derives a display title from them.
 * serializeTo and CREATOR move the three strings through a Serializer in that order.
 */
package com.vk.dto.money

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class MoneyCard(
    val id: String,
    val number: String,
    val type: String
) : Serializer.StreamParcelableAdapter() {

    /**
     * The title is rebuilt on each read and never serialized; type "debit" with number "**1234"
     * gives "debit **1234".
     */
    val title: String get() = "$type $number"

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(number)
        s.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Serializer.Creator<MoneyCard> {
                // Reads the fields in the order serializeTo writes them.
                override fun createFromSerializer(s: Serializer) =
                    MoneyCard(
                        s.readString()!!,
                        s.readString()!!,
                        s.readString()!!
                    )

                override fun newArray(size: Int) = arrayOfNulls<MoneyCard>(size)
            }

        fun fromJson(json: JSONObject) =
            MoneyCard(
                json.optString("id"),
                json.optString("number"),
                json.optString("type")
            )
    }
}

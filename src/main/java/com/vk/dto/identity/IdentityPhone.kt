/*
 * Holds one labelled phone number of an identity card, parsed from JSON or a serializer stream,
 * with fullAddress giving the number in plus-prefixed form. The serializer constructor and
 * serializeTo share the order label, number, id.
 */
package com.vk.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class IdentityPhone(
    override val label: IdentityLabel,
    val number: String,
    val id: Int
) : IdentityCard() {

    constructor(json: JSONObject) : this(
        IdentityLabel(json.getJSONObject("label")),
        json.getString("number"),
        json.getInt("id")
    )

    constructor(serializer: Serializer) : this(
        serializer.readStreamParcelable<IdentityLabel>(IdentityLabel::class.java.classLoader)!!,
        serializer.readString()!!,
        serializer.readInt()
    )

    override val cardId: Int get() = id
    override val title: String get() = label.name

    override val type: String get() = "phone"

    /**
     * Adds a leading plus only when it is missing: "79001234567" becomes "+79001234567", while
     * "+79001234567" stays as it is.
     */
    val phoneWithPlus: String get() {
        return if (number.startsWith("+")) {
            number
        } else {
            "+${number}"
        }
    }

    override val fullAddress: String
        get() = phoneWithPlus

    /**
     * Writes the label by its name and the raw number, without the added plus and without the id.
     */
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("label", label.name)
            put("number", number)
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(label)
        serializer.writeString(number)
        serializer.writeInt(id)
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<IdentityPhone> {
            override fun createFromSerializer(serializer: Serializer): IdentityPhone {
                return IdentityPhone(serializer)
            }

            override fun newArray(size: Int): Array<IdentityPhone?> {
                return arrayOfNulls(size)
            }

        }
    }
}

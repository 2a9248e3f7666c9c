/*
 * Holds one labelled e-mail entry of an identity card, built from a JSON object or a serializer
 * stream and written back to either. The serializer constructor and serializeTo must keep the same
 * order: label, then e-mail, then id. CREATOR rebuilds instances through that constructor.
 */
package com.vk.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class IdentityEmail(
    override val label: IdentityLabel,
    val email: String,
    val id: Int
) : IdentityCard() {

    /**
     * Reads the label as a nested JSON object, so a missing label, email or id key makes the
     * getters throw.
     */
    constructor(json: JSONObject) : this(IdentityLabel(json.getJSONObject("label")),
        json.getString("email"),
        json.getInt("id")
    )

    constructor(serializer: Serializer) : this(
        serializer.readStreamParcelable<IdentityLabel>(IdentityLabel::class.java.classLoader)!!,
        serializer.readString()!!,
        serializer.readInt()
    )

    override val cardId: Int get() = id
    override val title: String get() = label.name

    override val type: String get() = "email"

    override val fullAddress: String get() = email

    /**
     * Writes the label only by its name, and leaves out the id.
     */
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("label", label.name)
            put("email", email)
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(label)
        serializer.writeString(email)
        serializer.writeInt(id)
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<IdentityEmail> {
            override fun createFromSerializer(serializer: Serializer): IdentityEmail {
                return IdentityEmail(serializer)
            }

            override fun newArray(size: Int): Array<IdentityEmail?> {
                return arrayOfNulls(size)
            }

        }
    }
}

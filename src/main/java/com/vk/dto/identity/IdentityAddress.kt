/*
 * Represents an address identity card that is built from a JSON object or a Serializer stream and
 * written back to both. The stream form carries every field, while toJson emits only the label
 * name, the full address and, when it is non-empty, the postal code. The card id comes from id, so
 * the equality inherited from IdentityCard compares addresses by that number alone.
 */
package com.vk.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class IdentityAddress(
        override val label: IdentityLabel,
        override val fullAddress: String,
        val postalCode: String,
        val specifiedAddress: String,
        val id: Int,
        val cityId: Int,
        val countryId: Int
) : IdentityCard() {

    /**
     * Every key is read with a get method, so a missing or mistyped key throws JSONException
     * rather than falling back to a default.
     */
    constructor(json: JSONObject) : this(
            label = IdentityLabel(json.getJSONObject("label")),
            fullAddress = json.getString("full_address"),
            postalCode = json.getString("postal_code"),
            specifiedAddress = json.getString("specified_address"),
            id = json.getInt("id"),
            cityId = json.getInt("city_id"),
            countryId = json.getInt("country_id")
    )

    /**
     * Reads the fields in the exact order serializeTo writes them, and the label and the three
     * strings must be non-null or the !! throws.
     */
    constructor(s: Serializer) : this(
            label = s.readStreamParcelable<IdentityLabel>(IdentityLabel::class.java.classLoader)!!,
            fullAddress = s.readString()!!,
            postalCode = s.readString()!!,
            specifiedAddress = s.readString()!!,
            id = s.readInt(),
            cityId = s.readInt(),
            countryId = s.readInt()
    )

    override fun toJson(): JSONObject {
        val json = JSONObject()
                .put("label", label.name)
                .put("full_address", fullAddress)
        // An empty postal code is left out of the JSON rather than being written as an empty
        // string.
        if (postalCode.length > 0) {
            json.put("postal_code", postalCode)
        }
        return json
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(this.label)
        s.writeString(this.fullAddress)
        s.writeString(this.postalCode)
        s.writeString(this.specifiedAddress)
        s.writeInt(this.id)
        s.writeInt(this.cityId)
        s.writeInt(this.countryId)
    }

    override val type: String get() = "address"

    override val cardId : Int get() {
        return this.id;
    }

    override val title : String get() = this.label.name

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<IdentityAddress> {

            override fun createFromSerializer(s: Serializer): IdentityAddress {
                return IdentityAddress(s)
            }

            override fun newArray(size: Int): Array<IdentityAddress?> {
                return arrayOfNulls(size)
            }
        }
    }
}

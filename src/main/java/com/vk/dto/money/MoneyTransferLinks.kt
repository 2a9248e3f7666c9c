/*
 * Carries a public transfer link and an anonymous one, built from JSON by fromJson or restored
 * from a Serializer through CREATOR. serializeTo writes publicLink and then anonLink, and
 * createFromSerializer must read the two strings back in that same order.
 */
package com.vk.dto.money

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class MoneyTransferLinks(
    val publicLink: String?,
    val anonLink: String?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(publicLink)
        serializer.writeString(anonLink)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is MoneyTransferLinks && publicLink == other.publicLink && anonLink == other.anonLink
    }

    override fun hashCode(): Int {
        // The public link's hash is multiplied by 31 before the anonymous link's hash is added,
        // with nulls counting as 0, so two null links give 0.
        return (publicLink?.hashCode() ?: 0) * 31 + (anonLink?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "MoneyTransferLinks(publicLink=$publicLink, anonLink=$anonLink)"
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<MoneyTransferLinks> {
            override fun createFromSerializer(serializer: Serializer): MoneyTransferLinks {
                return MoneyTransferLinks(
                    serializer.readString(),
                    serializer.readString()
                )
            }

            override fun newArray(size: Int): Array<MoneyTransferLinks?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Maps the JSON keys public_link and anonymous_link; optString gives an empty string
         * rather than null when a key is absent.
         */
        fun fromJson(json: JSONObject): MoneyTransferLinks {
            return MoneyTransferLinks(
                json.optString("public_link"),
                json.optString("anonymous_link")
            )
        }
    }
}

/*
 * Holds a currency id and name, read from JSON or from a Serializer stream in the order
 * serializeTo writes them: id, then name.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * @param currencyName Name of the currency
 * @param currencyId Id of the currency
 */
class Currency (val currencyId: Int,
                val currencyName: String
) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeInt(currencyId)
        s.writeString(currencyName)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Currency) return false

        if (currencyId != other.currencyId) return false
        if (currencyName != other.currencyName) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal currencies hash equally; for example id 1
        // hashes as 31 plus the name's hash.
        var result = currencyId
        result = 31 * result + currencyName.hashCode()
        return result
    }

    override fun toString(): String {
        return "Currency(currencyId=$currencyId, currencyName=$currencyName)"
    }

    companion object CurrencyCompanion {
        @JvmField
        val CREATOR = object : Serializer.Creator<Currency> {
            override fun createFromSerializer(s: Serializer): Currency {
                // A null name in the stream throws NullPointerException through !!.
                return Currency(s.readInt(),
                        s.readString()!!)
            }

            override fun newArray(size: Int): Array<Currency?> {
                return arrayOfNulls(size)
            }
        }

        init {
            object : JsonParser<Currency>() {
                override fun parse(json: JSONObject): Currency {
                    return fromJson(json)
                }
            }
        }

        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): Currency {
            // Missing fields default to 0 and to an empty name rather than throwing, even though
            // the method is declared with @Throws.
            return Currency(json.optInt("id"),
                    json.optString("name"))
        }
    }
}

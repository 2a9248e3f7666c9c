/*
 * Models a hint identified by its id, with an optional title and description. It can be built from
 * JSON, written back to JSON, and stream-serialized. Equality and hashing use only the id.
 */
package com.vk.dto.hints

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class Hint (
        val id: String,
        val title: String?,
        val description: String?
) : Serializer.StreamParcelableAdapter() {

    fun toJson(): JSONObject {
        return JSONObject()
                .put("id", id)
                .put("title", title)
                .put("description", description)
    }

    /**
     * Field order here must match the reads in CREATOR: id, then title, then description.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(title)
        s.writeString(description)
    }

    override fun equals(other: Any?): Boolean {
        return other is Hint && id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {

        /**
         * Returns null instead of throwing when id is missing, while an absent title or
         * description becomes an empty string through optString.
         */
        fun parse(json: JSONObject): Hint? {
            return try {
                Hint(json.getString("id"),
                        json.optString("title"),
                        json.optString("description"))
            } catch (e: Exception) {
                null
            }
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<Hint> {
            override fun createFromSerializer(s: Serializer): Hint {
                return Hint(s.readString()!!, s.readString(), s.readString())
            }

            override fun newArray(size: Int): Array<Hint?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds a nullable value, a rated number and a can-change flag, read from JSON or from a
 * Serializer stream in the same field order that serializeTo writes.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class Rating(var value: Int?, var rated: Int, val canChange: Boolean) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeNullableInt(value)
        s.writeInt(rated)
        s.writeBoolean(canChange)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<Rating> = object : Serializer.Creator<Rating> {
            override fun createFromSerializer(s: Serializer): Rating? {
                return Rating(s.readNullableInt(), s.readInt(), s.readBoolean())
            }

            override fun newArray(size: Int): Array<Rating?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(json: JSONObject): Rating {
            // An absent "value" gives null, but a "value" key that holds JSON null or non-numeric
            // text makes getInt throw a JSONException.
            return Rating(
                if (json.has("value")) json.getInt("value") else null,
                json.optInt("rated"),
                json.optBoolean("can_change")
            )
        }
    }

}

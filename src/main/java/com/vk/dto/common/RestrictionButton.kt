/*
 * An action button with a private action string and a visible title. The parser builds it from
 * JSON, and serializeTo and CREATOR carry it through a Serializer stream. Both fields take part in
 * equality, so buttons with the same title but different actions are unequal.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class RestrictionButton(
    private val action: String,
    val title: String
) : Serializer.StreamParcelableAdapter() {

    /**
     * Action is written first and title second. CREATOR reads them back in that order and requires
     * both to be non-null.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(action)
        s.writeString(title)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RestrictionButton) return false

        if (action != other.action) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "RestrictionButton(action=$action, title=$title)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<RestrictionButton> {
            override fun createFromSerializer(serializer: Serializer) = RestrictionButton(
                serializer.readString()!!,
                serializer.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<RestrictionButton>(size)
        }

        val parser = object : JsonParser<RestrictionButton?>() {
            // A missing action or title raises a JSONException inside runCatching, so the parser
            // returns null.
            override fun parse(json: JSONObject): RestrictionButton? = runCatching {
                RestrictionButton(
                    json.getString("action"),
                    json.getString("title")
                )
            }.getOrNull()
        }
    }
}

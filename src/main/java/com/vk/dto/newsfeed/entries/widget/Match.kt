package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * The match a match widget shows. No screen of this app reads its parts, so it keeps the server's
 * object as it came.
 */
class Match(val json: JSONObject) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(json.toString())
    }

    /**
     * Equality and hash both use the object's text, so they agree with each other.
     */
    override fun equals(other: Any?) = other is Match && other.json.toString() == json.toString()

    override fun hashCode() = json.toString().hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Match> {
            // A null string read back gives an empty object rather than failing.
            override fun createFromSerializer(s: Serializer) = Match(JSONObject(s.readString() ?: "{}"))

            override fun newArray(size: Int) = arrayOfNulls<Match>(size)
        }
    }
}

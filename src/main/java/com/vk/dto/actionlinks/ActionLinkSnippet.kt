/*
 * Built from JSON with optString, so absent keys give empty strings. The snippet is carried
 * through Serializer as title and then description, and is read back in that order with a null
 * turned into an empty string.
 */
package com.vk.dto.actionlinks

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/** The preview an action link shows: its title and a line under it. */
data class ActionLinkSnippet(val title: String, val description: String) : Serializer.StreamParcelableAdapter() {

    constructor(json: JSONObject) : this(json.optString("title"), json.optString("description"))

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionLinkSnippet> {
            override fun createFromSerializer(s: Serializer) = ActionLinkSnippet(s.readString() ?: "", s.readString() ?: "")
            override fun newArray(size: Int) = arrayOfNulls<ActionLinkSnippet>(size)
        }
    }
}

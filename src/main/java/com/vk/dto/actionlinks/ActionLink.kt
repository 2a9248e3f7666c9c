/*
 * Describes one action link by a numeric link id, a type, a string id, a url and an optional
 * snippet. It is parsed from JSON or read from a Serializer stream. serializeTo writes the fields
 * in exactly the order the stream constructor reads them, so the two must change together.
 */
package com.vk.dto.actionlinks

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class ActionLink : Serializer.StreamParcelableAdapter {
    val linkId: Int
    val type: String
    val id: String
    val url: String
    val snippet: ActionLinkSnippet?

    constructor(serializer: Serializer) {
        linkId = serializer.readInt()
        // Null strings read from the stream become empty strings, so type, id and url are never
        // null afterwards.
        type = serializer.readString() ?: ""
        id = serializer.readString() ?: ""
        url = serializer.readString() ?: ""
        snippet = serializer.readStreamParcelable(ActionLinkSnippet::class.java.classLoader)
    }

    constructor(json: JSONObject) {
        linkId = json.optInt("link_id")
        // Missing JSON keys fall back to 0 or to empty strings through optInt and optString.
        type = json.optString("type")
        id = json.optString("id")
        url = json.optString("url")
        // A missing snippet key leaves snippet null, and serializeTo passes that null on. A key
        // whose value is not a JSON object makes getJSONObject throw.
        snippet = if (json.has("snippet")) ActionLinkSnippet(json.getJSONObject("snippet")) else null

    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(linkId)
        s.writeString(type)
        s.writeString(id)
        s.writeString(url)
        s.writeStreamParcelable(snippet)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionLink> {
            override fun createFromSerializer(serializer: Serializer): ActionLink {
                return ActionLink(serializer)
            }

            override fun newArray(size: Int): Array<ActionLink?> {
                return arrayOfNulls(size)
            }

        }

        init {
            object : JsonParser<ActionLink>() {
                override fun parse(json: JSONObject): ActionLink {
                    return ActionLink(json)
                }

            }
        }
    }
}

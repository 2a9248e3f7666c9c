/*
 * Parsed from JSON through its secondary constructor and carried through the Serializer stream in
 * the order id, title, subtitle.
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A query the music search offers: [title] is what is searched when it is picked.
 */
data class SearchSuggestion(
    val id: String,
    val title: String,
    val subtitle: String?
) : Serializer.StreamParcelableAdapter() {

    /**
     * An absent id or title becomes an empty string, while an absent subtitle stays null.
     */
    constructor(json: JSONObject) : this(json.optString("id"), json.optString("title"), json.optString("subtitle", null))

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(title)
        s.writeString(subtitle)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<SearchSuggestion> {
            // A null id or title read from the stream becomes an empty string, keeping those two
            // fields non-null.
            override fun createFromSerializer(s: Serializer) =
                SearchSuggestion(s.readString().orEmpty(), s.readString().orEmpty(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<SearchSuggestion>(size)
        }
    }
}

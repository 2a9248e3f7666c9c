/*
 * Parsed from JSON through the secondary constructor and carried through the Serializer stream in
 * the order type, url, target.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/** What a button does when pressed: its type (e.g. "open_url") and the link or target it opens. */
data class ButtonAction(val type: String, val url: String?, val target: String?) : Serializer.StreamParcelableAdapter() {

    /**
     * An empty or absent url or target becomes null, so callers test for null alone to see whether
     * a link or target exists.
     */
    constructor(json: JSONObject) : this(
        json.optString("type"),
        json.optString("url").takeIf { it.isNotEmpty() },
        json.optString("target").takeIf { it.isNotEmpty() }
    )

    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(url)
        s.writeString(target)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ButtonAction> {
            // A null type read from the stream becomes an empty string, keeping type non-null.
            override fun createFromSerializer(s: Serializer) = ButtonAction(s.readString() ?: "", s.readString(), s.readString())
            override fun newArray(size: Int) = arrayOfNulls<ButtonAction>(size)
        }
    }
}

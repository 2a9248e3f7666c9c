/*
 * Holds a page link with its view count and favorite flag, built either from a JSON object or from
 * a Serializer stream, and written back to that stream.
 */
package com.vk.dto.articles

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class AMP(
    val url: String,
    val viewCount: Int,
    val isFavorite: Boolean
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(url)
        s.writeInt(viewCount)
        s.writeBoolean(isFavorite)
    }

    companion object {

        fun parse(jo: JSONObject) : AMP =
            AMP(
                url = jo.optString("url"),
                viewCount = jo.optInt("views"),
                isFavorite = jo.optBoolean("is_favorite")
            )

        @JvmField
        val CREATOR = object : Serializer.Creator<AMP> {
            // Reads fields in the same order serializeTo writes them (string, int, boolean), so a
            // change to one order must be mirrored in the other.
            override fun createFromSerializer(serializer: Serializer) : AMP =
                AMP(
                    url = serializer.readString()!!,
                    viewCount = serializer.readInt(),
                    isFavorite = serializer.readBoolean()
                )

            override fun newArray(size: Int) : Array<AMP?> =
                arrayOfNulls(size)
        }
    }
}

/*
 * Holds a narrative's title and view count, built from JSON by parse or fromJson or from a
 * Serializer stream, and written back by serializeTo. Equality and hashing use both fields.
 */
package com.vk.dto.narratives

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class NarrativeCover(
    val title: String,
    val views: Int
): Serializer.StreamParcelableAdapter() {

    /**
     * Writes title then views, the order the serializer constructor reads them back in; a null
     * title on read throws.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeInt(views)
    }
    override fun equals(other: Any?): Boolean {
        return this === other || other is NarrativeCover && title == other.title && views == other.views
    }

    override fun hashCode(): Int {
        // Combines title and views with the usual 31 multiplier, matching equals on both fields.
        var result = title.hashCode()
        result = 31 * result + views
        return result
    }

    constructor(serializer: Serializer) : this(
        title = serializer.readString()!!,
        views = serializer.readInt()
    )

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<NarrativeCover> = object : Serializer.Creator<NarrativeCover> {
            override fun createFromSerializer(s: Serializer): NarrativeCover {
                return NarrativeCover(s)
            }

            override fun newArray(size: Int): Array<NarrativeCover?> {
                return arrayOfNulls(size)
            }

        }

        // Both keys are required; getString and getInt throw JSONException when either is missing.
        fun parse(json: JSONObject): NarrativeCover {
            return NarrativeCover(
                title = json.getString("title"),
                views = json.getInt("views")
            )
        }

        // Static alias of parse for Java callers.
        @JvmStatic
        fun fromJson(json: JSONObject) = parse(json)
    }
}

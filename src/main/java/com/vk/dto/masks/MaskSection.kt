package com.vk.dto.masks

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A section of the masks catalog. Its page count is not in the JSON: the catalog sets it from the
 * number of masks it holds. Equality covers all three fields, which list diffing relies on.
 */
data class MaskSection(val id: Int, val title: String, var pages: Int = 0) : Serializer.StreamParcelableAdapter() {

    /**
     * pages is written too, so a restored section keeps the count the catalog set.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(title)
        s.writeInt(pages)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<MaskSection> {
            // A null title read from the stream becomes empty, because title is non-null.
            override fun createFromSerializer(s: Serializer) = MaskSection(s.readInt(), s.readString() ?: "", s.readInt())
            override fun newArray(size: Int) = arrayOfNulls<MaskSection>(size)
        }

        /** A missing section object gives id 0 and an empty title. */
        fun parse(json: JSONObject?) = MaskSection(json?.optInt("id") ?: 0, json?.optString("title") ?: "")
    }
}

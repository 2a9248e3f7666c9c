/*
 * Built by parse from a comment's JSON and an owners map keyed by author id, and carried through
 * the Serializer stream in the order its constructor takes. It is not a data class, so equality is
 * by reference.
 */
package com.vk.dto.newsfeed

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * The last comment shown under a photo or video entry, with its author from the owners map.
 */
class CommentPreview(
    val id: Int,
    val fromId: Int,
    val text: String?,
    val date: Int,
    val owner: Owner?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(fromId)
        s.writeString(text)
        s.writeInt(date)
        s.writeStreamParcelable(owner)
    }

    /**
     * Shows only id, author id and text; date and owner are left out.
     */
    override fun toString(): String = "CommentPreview(id=$id, fromId=$fromId, text=$text)"

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CommentPreview> = object : Serializer.Creator<CommentPreview> {
            override fun createFromSerializer(s: Serializer) = CommentPreview(
                s.readInt(), s.readInt(), s.readString(), s.readInt(), s.readStreamParcelable(Owner::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<CommentPreview>(size)
        }

        /** Null for a comment without an id. */
        @JvmStatic
        fun parse(json: JSONObject, owners: SparseArray<Owner>?): CommentPreview? {
            val id = json.optInt("id")
            // An absent id reads as 0, so such a comment gives null.
            if (id == 0) return null
            val fromId = json.optInt("from_id")
            // SparseArray.get returns null for an author not in the map, and a null map also
            // leaves the owner null.
            return CommentPreview(id, fromId, json.optString("text"), json.optInt("date"), owners?.get(fromId))
        }
    }
}

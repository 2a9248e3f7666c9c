/*
 * Holds what the server says about one user in a block of users. fromJson builds it from the
 * server's object and the user's place in the list, and serializeTo and CREATOR move it through
 * the stream serializer. The reader consumes exactly the values the writer emits, in the same
 * order, including a presence flag before the friend id list.
 */
package com.vk.catalog2.core.api.dto

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * What the server tells about one user in a catalog block of users: how to show them and where
 * they stand (friend, new request, birthday group).
 */
data class CatalogUserMeta(
    val userId: Int,
    val itemId: String,
    val index: Int,
    val trackCode: String?,
    val subtitle: String,
    val isSubtitleAccent: Boolean,
    val isNew: Boolean,
    val isFriend: Boolean,
    val isLabelVisible: Boolean,
    val isAddFriendHidden: Boolean,
    val isLarge: Boolean,
    val isFirstPart: Boolean,
    val isSecondPart: Boolean,
    val friendIds: List<Int>?,
    val position: Int,
    val name: String? = null,
    val isToday: Boolean = false
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(userId)
        s.writeString(itemId)
        s.writeInt(index)
        s.writeString(trackCode)
        s.writeString(subtitle)
        // The eight flags go out in this fixed order and createFromSerializer reads eight booleans
        // back in the same order, so adding or moving a flag means changing both places.
        for (flag in listOf(isSubtitleAccent, isNew, isFriend, isLabelVisible, isAddFriendHidden, isLarge, isFirstPart, isSecondPart)) {
            s.writeBoolean(flag)
        }
        // A presence flag comes first, then the count and each id. For friendIds [5, 9] the stream
        // holds true, 2, 5, 9; for null it holds only false, which lets the reader give back null
        // rather than an empty list.
        s.writeBoolean(friendIds != null)
        friendIds?.let { ids -> s.writeInt(ids.size); ids.forEach { s.writeInt(it) } }
        s.writeInt(position)
        s.writeString(name)
        s.writeBoolean(isToday)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogUserMeta> {
            // Mirrors serializeTo: user id, item id, index, track code, subtitle, the eight flags,
            // friend ids behind their presence flag, position, name, isToday. A null item id or
            // subtitle becomes an empty string.
            override fun createFromSerializer(s: Serializer) = CatalogUserMeta(
                s.readInt(), s.readString().orEmpty(), s.readInt(), s.readString(), s.readString().orEmpty(),
                s.readBoolean(), s.readBoolean(), s.readBoolean(), s.readBoolean(), s.readBoolean(),
                s.readBoolean(), s.readBoolean(), s.readBoolean(),
                if (s.readBoolean()) List(s.readInt()) { s.readInt() } else null,
                s.readInt(), s.readString(), s.readBoolean()
            )

            override fun newArray(size: Int) = arrayOfNulls<CatalogUserMeta>(size)
        }

        /**
         * index is the user's place in the block, and it becomes the position when the object has
         * no "position" key.
         */
        fun fromJson(json: JSONObject, index: Int): CatalogUserMeta {
            // A part of "first" or "second" sets isFirstPart or isSecondPart; any other value, or
            // none, leaves both false.
            val part = json.optString("part")
            // item_id falls back to the user_id text, so {"user_id": 7} gives itemId "7". large
            // defaults to true, unlike the other flags, and an absent track_code or name stays
            // null.
            return CatalogUserMeta(
                json.optInt("user_id"),
                json.optString("item_id", json.optString("user_id")),
                index,
                json.optString("track_code", null),
                json.optString("subtitle"),
                json.optBoolean("subtitle_accent"),
                json.optBoolean("is_new"),
                json.optBoolean("is_friend"),
                json.optBoolean("label_visible"),
                json.optBoolean("add_friend_hidden"),
                json.optBoolean("large", true),
                part == "first",
                part == "second",
                json.optJSONArray("friend_ids")?.let { a -> List(a.length()) { a.optInt(it) } },
                json.optInt("position", index),
                json.optString("name", null),
                json.optBoolean("is_today")
            )
        }
    }
}

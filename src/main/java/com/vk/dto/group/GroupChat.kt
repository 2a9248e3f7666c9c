/*
 * Holds a community chat, read from JSON by jsonParser and written to and read from a stream
 * through the companion, which is itself the CREATOR. Fields go out and come back in one order:
 * id, title, photo, member count.
 */
package com.vk.dto.group

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** A community's chat as groups.getChats lists it. Equal when every field is. */
data class GroupChat(
    val id: Int,
    val title: String,
    val photo: String?,
    val membersCount: Int
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(title)
        s.writeString(photo)
        s.writeInt(membersCount)
    }

    companion object CREATOR : Serializer.Creator<GroupChat> {
        /**
         * A null title read from the stream becomes an empty string, since title is non-null.
         */
        override fun createFromSerializer(s: Serializer) = GroupChat(s.readInt(), s.readString() ?: "", s.readString(), s.readInt())
        override fun newArray(size: Int) = arrayOfNulls<GroupChat>(size)

        /** An absent photo is null; absent numbers are 0. */
        val jsonParser = object : JsonParser<GroupChat>() {
            // A missing title stays an empty string, while a missing or empty photo becomes null.
            override fun parse(json: JSONObject) = GroupChat(
                json.optInt("id"),
                json.optString("title"),
                json.optString("photo_100").takeIf { it.isNotEmpty() },
                json.optInt("members_count")
            )
        }
    }
}

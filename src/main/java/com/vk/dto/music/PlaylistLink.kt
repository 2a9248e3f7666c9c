/*
 * Identifies a playlist by id, owner id and an optional access key. It moves that triple between
 * JSON, under the playlist_id, owner_id and access_key keys, and a Serializer stream.
 */
package com.vk.dto.music

import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.jsonObj
import org.json.JSONObject

data class PlaylistLink @JvmOverloads constructor(
    val id: Int,
    val ownerId: Int,
    val accessKey: String? = null
) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    constructor(serializer: Serializer) : this(
        serializer.readInt(),
        serializer.readInt(),
        serializer.readString()
    )

    /**
     * A missing id becomes 0 through optInt, and a missing access_key becomes an empty string
     * rather than the null default.
     */
    constructor(json: JSONObject) : this(
        json.optInt("playlist_id"),
        json.optInt("owner_id"),
        json.optString("access_key")
    )

    /**
     * Writes id, ownerId and accessKey in the same order the Serializer constructor reads them.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(accessKey)
    }

    override fun toJson(): JSONObject {
        return jsonObj {
            putValue("playlist_id", id)
            putValue("owner_id", ownerId)
            putValue("access_key", accessKey)
        }
    }

    companion object Parcelable {

        @JvmField
        val CREATOR = object : Serializer.Creator<PlaylistLink> {
            override fun createFromSerializer(serializer: Serializer): PlaylistLink {
                return PlaylistLink(serializer)
            }

            override fun newArray(size: Int): Array<PlaylistLink?> {
                return arrayOfNulls(size)
            }

        }
    }
}

/*
 * Holds the owner shown under a playlist, built from a user profile or a community and written to
 * the Serializer stream or to JSON. A community's id is stored negated, so group 42 becomes -42.
 * This is the same sign rule the extractor uses when it matches owner ids.
 */
package com.vk.dto.music

import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import org.json.JSONObject

/**
 * The user or community that owns a playlist, as a playlist shows it: a group's id is negative.
 */
data class PlaylistOwner(
    val id: Int,
    val name: String?,
    val photo: String?
) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    constructor(profile: UserProfile) : this(profile.uid, profile.fullName, profile.photo)

    constructor(group: Group) : this(-group.id, group.name, group.photo)

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
        s.writeString(photo)
    }

    /**
     * org.json drops a key whose value is null, so a null name or photo leaves that key out.
     */
    override fun toJson(): JSONObject = JSONObject().put("id", id).put("name", name).put("photo", photo)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PlaylistOwner> {
            override fun createFromSerializer(s: Serializer) = PlaylistOwner(s.readInt(), s.readString(), s.readString())
            override fun newArray(size: Int) = arrayOfNulls<PlaylistOwner>(size)
        }
    }
}

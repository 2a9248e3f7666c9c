/*
 * Holds one mask and passes it between components through the Serializer stream. fromJson reads
 * the mask's own fields and takes its author, already parsed, from the caller. Equality and hash
 * use owner and id only, so the same mask with another preview or author counts as equal.
 */
package com.vk.dto.masks

import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import org.json.JSONObject

/**
 * A camera mask, with the user or community that made it. Equal by owner and id.
 */
data class Mask(
    val id: Int,
    val ownerId: Int,
    val sectionId: Int,
    val previewUrl: String?,
    val profile: UserProfile?,
    val group: Group?
) : Serializer.StreamParcelableAdapter() {

    /**
     * The write order here is the read order of CREATOR; changing one without the other misreads
     * every field after the change.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeInt(sectionId)
        s.writeString(previewUrl)
        s.writeStreamParcelable(profile)
        s.writeStreamParcelable(group)
    }

    override fun equals(other: Any?) = other is Mask && other.id == id && other.ownerId == ownerId

    /**
     * Matches equals: owner 2 and id 5 give 31*2+5 = 67.
     */
    override fun hashCode() = 31 * ownerId + id

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Mask> {
            override fun createFromSerializer(s: Serializer) = Mask(
                s.readInt(), s.readInt(), s.readInt(), s.readString(),
                s.readStreamParcelable(UserProfile::class.java.classLoader),
                s.readStreamParcelable(Group::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<Mask>(size)
        }

        /**
         * An absent "preview" gives a null preview URL rather than an empty string.
         */
        @JvmStatic
        fun fromJson(json: JSONObject, profile: UserProfile?, group: Group?) = Mask(
            json.optInt("id"),
            json.optInt("owner_id"),
            json.optInt("section_id"),
            json.optString("preview", null),
            profile,
            group
        )
    }
}

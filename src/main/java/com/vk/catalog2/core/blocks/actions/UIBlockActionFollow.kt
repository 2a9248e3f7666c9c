/*
 * Describes a follow or unfollow action block tied to a group, a user profile, or neither, since
 * both are optional. isFollowed derives the follow state from whichever object is present,
 * preferring the group. serializeTo writes group then profile after the base fields, and the
 * Serializer constructor reads them in that order. The key prefers the profile id, then the group
 * id, then the block id.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import java.util.Objects

/**
 * Подписаться или отписаться
 */
class UIBlockActionFollow : UIBlockAction {
    val group: Group?
    val profile: UserProfile?

    fun isFollowed() = group?.let {
        // A group counts as followed only if the user is a member.
        it.isMember
    } ?: profile?.let {
        // Reached only when group is null, because a present group yields a non-null Boolean that
        // ends the elvis chain. friendStatus 3 gives true and 2 gives false, and with neither
        // object present the result is false.
        it.friendStatus == 1 || it.friendStatus == 3
    } ?: false

    constructor(s: Serializer) : super(s) {
        group = s.readStreamParcelable(Group::class.java.classLoader)
        // The profile is read second, matching the write order in serializeTo, and a swap here
        // would assign the stream data to the wrong fields.
        profile = s.readStreamParcelable(UserProfile::class.java.classLoader)
    }

    constructor(
            blockId: String,
            viewType: CatalogViewType,
            dataType: CatalogDataType,
            label: String,
            size: Int,
            tags: List<String>,
            isHidden: Boolean,
            group: Group? = null,
            profile: UserProfile? = null) : super(blockId, viewType, dataType, label, size, tags, isHidden) {
        this.group = group
        this.profile = profile
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(group)
        s.writeStreamParcelable(profile)
    }

    override fun copy(): UIBlockActionFollow {
        return UIBlockActionFollow(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, group, profile)
    }

    /**
     * The profile is checked first even though isFollowed prefers the group, so a block holding
     * both uses the profile id as its key. With neither present, it falls back to blockId.
     */
    override val key: String get() = profile?.id?.toString()
            ?: group?.id?.toString()
            ?: blockId

    override fun equals(other: Any?) = other is UIBlockActionFollow && isEqual(this, other) && group == other.group && profile == other.profile

    override fun hashCode(): Int {
        // Includes group and profile so the hash follows the same fields equals compares.
        return Objects.hash(hash(this), group, profile)
    }

    override fun toString() = "ACTION[$viewType]: blockId = $blockId"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionFollow> {
            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionFollow>(size)
            override fun createFromSerializer(s: Serializer): UIBlockActionFollow {
                return UIBlockActionFollow(s)
            }
        }
    }
}

/*
 * Wraps a user profile and its catalog metadata as a catalog block, with an optional subtitle, an
 * optional list of more profiles, a total count and a mutable offset. Serialization writes the
 * base block, then userMeta, profile, subtitle, profiles, totalCount and offset, and the
 * serializer constructor reads them back in that order. The key is the metadata's item id. equals
 * and hashCode look only at the base block, userMeta, the profile and its friend status, so blocks
 * that differ only in subtitle, profiles, counts or offset still compare equal.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogUserMeta
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import com.vk.dto.user.UserProfile
import java.util.Objects

class UIBlockProfile : UIBlock {
    val userMeta: CatalogUserMeta
    val profile: UserProfile
    /**
     * The only mutable field. It is serialized and copied but left out of equals and hashCode, so
     * changing it never changes the block's hash.
     */
    var offset: Int = 0
    private val subtitle: String?
    val profiles: List<UserProfile>?
    val totalCount: Int

    constructor(s: Serializer) : super(s) {
        userMeta = s.readStreamParcelable(CatalogUserMeta::class.java.getClassLoader())!!
        profile = s.readStreamParcelable(UserProfile::class.java.getClassLoader())!!
        subtitle = s.readString()
        // profiles stays null when the stream holds no list, because no empty-list fallback is
        // applied.
        profiles = s.readArrayList(UserProfile::class.java.getClassLoader())
        // Read back as written, without the max against the profile count that the second
        // constructor applies.
        totalCount = s.readInt()
        offset = s.readInt()
    }

    constructor(
        id: String,
        viewType: CatalogViewType,
        data: CatalogDataType,
        title: String,
        size: Int,
        tags: List<String>?,
        isHidden: Boolean,
        userMeta: CatalogUserMeta,
        mainProfile: UserProfile,
        subtitle: String?,
        profiles: List<UserProfile>?,
        totalCount: Int,
        offset: Int = 0
    ) : super(id, viewType, data, title, size, tags, isEditable = isHidden) {
        this.userMeta = userMeta
        this.profile = mainProfile
        this.subtitle = subtitle
        this.profiles = profiles
        // The total is never less than the number of profiles at hand.
        val profilesCount = if (profiles == null) 0 else profiles.size
        // For example, totalCount 3 with 5 profiles stores 5, and totalCount 10 with null profiles
        // stores 10.
        this.totalCount = Math.max(totalCount, profilesCount)
        this.offset = offset
    }

    /**
     * Gives public read access to the private subtitle.
     */
    fun getSubtitle(): String? {
        return this.subtitle
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(userMeta)
        s.writeStreamParcelable(profile)
        s.writeString(subtitle)
        s.writeList(profiles)
        s.writeInt(totalCount)
        s.writeInt(offset)
    }

    /**
     * Passes the same profile, metadata and list objects. The constructor applies the max on
     * totalCount again, which leaves an already adjusted value unchanged.
     */
    override fun copy(): UIBlockProfile {
        return UIBlockProfile(
            blockId,
            viewType,
            dataType,
            ref,
            ownerId,
            reactOnEvents,
            isEditable,
            userMeta,
            profile,
            subtitle,
            profiles,
            totalCount,
            offset
        )
    }

    /**
     * Friend status is checked explicitly on top of profile equality, so blocks whose profiles
     * differ in it never compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is UIBlockProfile && UIBlock.isEqual(this, other) &&
            userMeta == other.userMeta &&
            profile == other.profile &&
            profile.friendStatus == other.profile.friendStatus
    }

    override fun hashCode(): Int {
        return Objects.hash(UIBlock.hash(this), userMeta, profile, profile.friendStatus)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("USER[")
        sb.append(userMeta)
        sb.append(']')
        return sb.toString()
    }

    override val key: String get() {
        return userMeta.itemId
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<UIBlockProfile> = object : Serializer.Creator<UIBlockProfile> {
            override fun createFromSerializer(s: Serializer): UIBlockProfile {
                return UIBlockProfile(s)
            }

            override fun newArray(i: Int): Array<UIBlockProfile?> {
                return arrayOfNulls(i)
            }
        }
    }
}

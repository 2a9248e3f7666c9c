/*
 * Describes a navigation action toward an owner given as a user profile or a group. Both are kept
 * private and exposed only through the derived title, screenName and key, and each of these
 * prefers the profile and falls back to the group. serializeTo writes profile then group after the
 * base fields, mirrored by the Serializer constructor. Equality and hashing include both objects.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.className
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import java.util.Objects

/**
 * Переход к владельцу: пользователю или сообществу
 */
class UIBlockActionGoToOwner : UIBlockAction {
    /**
     * Either may be null; with both absent, title and screenName are null and the key falls back
     * to ownerId.
     */
    private val profile: UserProfile?
    private val group: Group?

    val title
        get() = profile?.displayName ?: group?.name

    /**
     * The elvis takes the profile's screenName whenever it is non-null, so an empty profile
     * screenName is not replaced by the group's; ifEmpty then turns that empty value into null.
     */
    val screenName
        get() = (profile?.screenName ?: group?.screenName)?.ifEmpty { null }

    constructor(s: Serializer) : super(s) {
        profile = s.readStreamParcelable(UserProfile::class.java.classLoader)
        // The group is read after the profile, matching the write order in serializeTo.
        group = s.readStreamParcelable(Group::class.java.classLoader)
    }

    constructor(
            blockId: String,
            viewType: CatalogViewType,
            dataType: CatalogDataType,
            label: String,
            size: Int,
            tags: List<String>,
            isHidden: Boolean,
            profile: UserProfile?,
            group: Group?) : super(blockId, viewType, dataType, label, size, tags, isHidden) {
        this.profile = profile
        this.group = group
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(profile)
        s.writeStreamParcelable(group)
    }

    override fun copy(): UIBlockActionGoToOwner {
        return UIBlockActionGoToOwner(
                blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, profile, group)
    }

    override val key: String get() {
        // The first non-null id wins, so profile id 5 with group id 7 gives key 5, and ownerId is
        // used only when both objects are absent.
        return (profile?.id ?: group?.id ?: ownerId).toString()
    }

    override fun equals(other: Any?) = other is UIBlockActionGoToOwner && isEqual(this, other) && profile == other.profile && group == other.group

    override fun hashCode(): Int {
        return Objects.hash(hash(this), profile, group)
    }

    /**
     * Prints both objects through their own toString, so an absent one shows as null.
     */
    override fun toString() = className(this) + "<profile=$profile, group=$group>"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionGoToOwner> {
            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionGoToOwner>(size)
            override fun createFromSerializer(s: Serializer): UIBlockActionGoToOwner {
                return UIBlockActionGoToOwner(s)
            }
        }
    }
}

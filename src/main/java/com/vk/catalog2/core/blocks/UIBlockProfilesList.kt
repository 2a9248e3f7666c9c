/*
 * Defines a catalog block that holds a list of users: user metadata, matching profiles, an
 * optional subtitle and an optional badge, on top of the shared UIBlock fields. serializeTo writes
 * these four after the base fields, and the Serializer constructor reads them back in the same
 * order, so the two must change together. CREATOR lets the Serializer rebuild instances through
 * that constructor.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogBadge
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogUserMeta
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import com.vk.dto.user.UserProfile
import java.util.Objects

class UIBlockProfilesList : UIBlock
{
    // Must hold at least one entry whenever key is read, because key takes the item id of the
    // first element.
    val users : List<CatalogUserMeta>
    val profiles : List<UserProfile>
    val badge : CatalogBadge?
    val subtitle : String?

    constructor(
        blockId : String,
        viewType : CatalogViewType,
        dataType : CatalogDataType,
        title : String,
        size : Int,
        tags : List<String>,
        isHidden : Boolean,
        users : List<CatalogUserMeta>,
        profiles : List<UserProfile>,
        subtitle : String?,
        badge : CatalogBadge?
    ) : super( blockId, viewType, dataType, title, size, tags, 0, isHidden )
    {
        this.users = users
        this.profiles = profiles
        this.subtitle = subtitle
        this.badge = badge
    }

    override fun serializeTo( s : Serializer )
    {
        super.serializeTo(s)
        // The write order users, profiles, subtitle, badge is the stream layout and must match the
        // reads in the Serializer constructor.
        s.writeList(users)
        s.writeList(profiles)
        s.writeString(subtitle)
        s.writeStreamParcelable(badge)
    }

    override fun copy() : UIBlockProfilesList
    {
        return UIBlockProfilesList(
            blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, users, profiles, subtitle, badge
        )
    }

    override fun equals(other : Any?) : Boolean
    {
        return other is UIBlockProfilesList
           && UIBlock.isEqual(this, other)
           && users == other.users
           && profiles == other.profiles
           && subtitle == other.subtitle
           && badge == other.badge
    }

    override fun hashCode() : Int
    {
        // subtitle is left out of the hash even though equals compares it, so blocks that differ
        // only in subtitle share a hash, which still agrees with equals.
        return Objects.hash(
            UIBlock.hash(this),
            users, profiles, badge
        )
    }

    override fun toString() : String
    {
        return "USER_PROFILES_LIST[$users]"
    }

    override val key: String get() {
        // An empty users list makes this throw IndexOutOfBoundsException.
        return users[0].itemId
    }

    companion object
    {
        @Suppress("unused")
        @JvmField
        val CREATOR : Serializer.Creator<UIBlockProfilesList> = object : Serializer.Creator<UIBlockProfilesList>
        {
            override fun createFromSerializer( s : Serializer ) : UIBlockProfilesList?
            {
                return UIBlockProfilesList(s)
            }

            override fun newArray( size : Int ) : Array<UIBlockProfilesList?>
            {
                return arrayOfNulls(size)
            }
        }
    }

    constructor( s : Serializer )
        : super(s)
    {
        // The !! turns a missing list into a NullPointerException, while badge below may come back
        // null.
        users = s.readArrayList(CatalogUserMeta::class.java.classLoader)!!
        profiles = s.readArrayList(UserProfile::class.java.classLoader)!!
        subtitle = s.readString()
        badge = s.readStreamParcelable(CatalogBadge::class.java.classLoader)
    }
}

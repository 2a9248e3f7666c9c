/*
 * Catalog block that carries an optional CatalogBadge on top of the base block fields. The badge
 * is written after the base fields and read back after them. It may be null when written and when
 * read, and it takes part in equals, hashCode and copy.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogBadge
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import java.util.Objects

class UIBlockBadge : UIBlock {


    constructor(
        serializer: Serializer
    ) : super(
        serializer
    ) {
        // Runs after the base constructor has consumed the base fields, so the stream is
        // positioned at the badge.
        badge = serializer.readStreamParcelable<CatalogBadge>(CatalogBadge::class.java.classLoader)
    }

    constructor(
        blockId: String,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        title: String,
        size: Int,
        tags: List<String>,
        hidden: Boolean,
        badge: CatalogBadge?
    ) : super(
        blockId,
        viewType,
        dataType,
        title,
        size,
        tags,
        isEditable = hidden
    ) {
        this.badge = badge
    }

    override fun toString(): String {
        return "Badge[$badge]"
    }

    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        serializer.writeStreamParcelable(badge)
    }

    override fun copy(): UIBlockBadge {
        val badge = this.badge
        // The ref, ownerId, reactOnEvents and isEditable values go into the title, size, tags and
        // hidden slots, which the constructor forwards to those same base fields; the copy gets a
        // new sortOrder from the counter and a copied badge.
        return UIBlockBadge(
            blockId,
            viewType,
            dataType,
            ref,
            ownerId,
            reactOnEvents,
            isEditable,
            badge?.copy()
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is UIBlockBadge &&
                isEqual(
                    this,
                    other
                ) && badge == other.badge
    }

    override fun hashCode(): Int {
        return Objects.hash(
            hash(this), badge
        )
    }

    override val key: String
        get() = blockId

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<UIBlockBadge?> =
            object : Serializer.Creator<UIBlockBadge?> {

                override fun createFromSerializer(serializer: Serializer): UIBlockBadge {
                    return UIBlockBadge(
                        serializer
                    )
                }

                override fun newArray(size: Int): Array<UIBlockBadge?> {
                    return arrayOfNulls(size)
                }
            }
    }

    var badge: CatalogBadge?
}

/*
 * Wraps one CatalogLink as a UIBlock so that a link can sit in a catalog list. serializeTo writes
 * the base fields and then the link, and the Serializer constructor reads them back in that order.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogLink
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * One link item of a block.
 */
class UIBlockLink : UIBlock {
    val link: CatalogLink

    constructor(
        blockId: String?,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        ref: String?,
        ownerId: Int,
        reactOnEvents: List<String>?,
        isEditable: Boolean,
        link: CatalogLink
    ) : super(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable) {
        this.link = link
    }

    constructor(s: Serializer) : super(s) {
        // The link is required: if the stream holds null here, !! throws a NullPointerException
        // rather than building a block without a link.
        link = s.readStreamParcelable<CatalogLink>(CatalogLink::class.java.classLoader)!!
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(link)
    }

    /**
     * Keyed by the link's own id rather than the block id, so the links of one block get separate
     * keys.
     */
    override val key: String
        get() = link.id

    /**
     * The new block shares the same CatalogLink object instead of copying it.
     */
    override fun copy(): UIBlockLink =
        UIBlockLink(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, link)

    override fun equals(other: Any?): Boolean =
        other is UIBlockLink &&
            UIBlock.isEqual(this, other) &&
            link == other.link

    override fun hashCode(): Int = Objects.hash(UIBlock.hash(this), link)

    override fun toString(): String = "Link[${link.title}]"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockLink> {
            override fun createFromSerializer(s: Serializer) = UIBlockLink(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockLink>(size)
        }
    }
}

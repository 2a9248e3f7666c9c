/*
 * Wraps a sticker pack item as a catalog block that can be written to a Serializer stream and
 * rebuilt from one. The parent UIBlock fields are written first and the sticker item after them,
 * so the serializer constructor must read in that same order. Equality and hashing combine the
 * parent's helpers with selected sticker fields.
 */
package com.vk.catalog2.core.blocks.stickers

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.core.extensions.GeneralFunctions
import com.vk.core.serialize.Serializer
import com.vk.dto.stickers.StickerStockItem
import java.util.Objects

class UIBlockStickerPack : UIBlock {
    val stickerItem: StickerStockItem

    constructor(serializer: Serializer) : super(serializer) {
        // The !! means a stream whose sticker item decodes as null fails here with a
        // NullPointerException instead of producing a block without an item.
        stickerItem = serializer.readStreamParcelable<StickerStockItem>(StickerStockItem::class.java.classLoader)!!
    }

    constructor(
        blockId: String,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        title: String?,
        size: Int,
        tags: List<String>,
        hidden: Boolean,
        stickerItem: StickerStockItem
    ) : super(blockId, viewType, dataType, title, size, tags, isEditable = hidden) {
        this.stickerItem = stickerItem
    }

    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        // Written after the parent's fields, which matches the read order in the serializer
        // constructor.
        serializer.writeStreamParcelable(stickerItem)
    }

    /**
     * Keyed by the sticker id, so two blocks for the same pack share a key; for example, id 42
     * gives "42".
     */
    override val key: String
        get() = stickerItem.id.toString()

    override fun copy(): UIBlockStickerPack {
        // Builds a new block whose sticker item comes from stickerItem.copy() rather than sharing
        // the existing item.
        return UIBlockStickerPack(
            blockId,
            viewType,
            dataType,
            ref,
            ownerId,
            reactOnEvents,
            isEditable,
            stickerItem.copy()
        )
    }

    /**
     * Purchase state, price, activity, promotion and price text are compared explicitly, so a
     * change in any of them makes two blocks unequal whatever StickerStockItem's own equals
     * covers.
     */
    override fun equals(other: Any?): Boolean {
        return other is UIBlockStickerPack
                && UIBlock.isEqual(this, other)
                && stickerItem == other.stickerItem
                && stickerItem.isPurchased == other.stickerItem.isPurchased
                && stickerItem.price == other.stickerItem.price
                && stickerItem.isActive == other.stickerItem.isActive
                && stickerItem.isPromoted == other.stickerItem.isPromoted
                && stickerItem.priceText == other.stickerItem.priceText
    }

    /**
     * Hashes the same fields that equals compares, so equal blocks get equal hash codes.
     */
    override fun hashCode(): Int =
        Objects.hash(
            UIBlock.hash(this),
            stickerItem,
            stickerItem.isPurchased,
            stickerItem.price,
            stickerItem.isActive,
            stickerItem.isPromoted,
            stickerItem.priceText
        )


    override fun toString(): String = "${GeneralFunctions.simpleClassName(this)}<${stickerItem.title}>"

    companion object {
        /**
         * JvmField exposes CREATOR as a static field for code that looks it up as a Java static.
         */
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockStickerPack> {
            override fun createFromSerializer(s: Serializer): UIBlockStickerPack = UIBlockStickerPack(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockStickerPack>(size)
        }
    }
}

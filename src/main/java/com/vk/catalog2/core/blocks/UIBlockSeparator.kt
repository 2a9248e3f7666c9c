/*
 * Defines a block type that adds no fields to UIBlock, so serialization, equality and hashing all
 * come from the base class. There is no serializeTo override, so the base class writes everything,
 * and the Serializer constructor only delegates to super. CREATOR rebuilds instances through that
 * constructor.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer

class UIBlockSeparator : UIBlock
{
    constructor(
        blockId : String,
        viewType : CatalogViewType,
        dataType : CatalogDataType,
        title : String,
        size : Int,
        tags : List<String>,
        isHidden : Boolean
    ) : super( blockId, viewType, dataType, title, size, tags, 0, isHidden )

    override fun copy() : UIBlockSeparator
    {
        return UIBlockSeparator(
            blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable
        )
    }

    override fun equals(other : Any?) : Boolean
    {
        // A separator is equal only to another separator whose shared UIBlock fields match.
        return other is UIBlockSeparator && UIBlock.isEqual(this, other)
    }

    override fun hashCode() : Int
    {
        return UIBlock.hash(this)
    }

    override fun toString() : String
    {
        return "----------------SEPARATOR_BLOCK----------------"
    }

    override val key: String get() {
        // The other blocks take their key from their payload, but this block takes its key from
        // the block id.
        return blockId
    }

    companion object
    {
        @Suppress("unused")
        @JvmField
        val CREATOR : Serializer.Creator<UIBlockSeparator> = object : Serializer.Creator<UIBlockSeparator>
        {
            override fun createFromSerializer( s : Serializer ) : UIBlockSeparator?
            {
                return UIBlockSeparator(s)
            }

            override fun newArray( size : Int ) : Array<UIBlockSeparator?>
            {
                return arrayOfNulls(size)
            }
        }
    }

    // Reads nothing beyond the base fields, matching the absence of a serializeTo override.
    constructor( s : Serializer ) : super(s)
}

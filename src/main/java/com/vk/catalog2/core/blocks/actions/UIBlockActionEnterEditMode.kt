/*
 * Describes a catalog action block that adds no fields of its own. Serialization is left entirely
 * to the base class, and the Serializer constructor only forwards to it. Its key is the block id.
 * Equality requires the same concrete type plus the base check, and the hash comes from
 * UIBlock.hash alone.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.core.serialize.Serializer

/**
 * Действие запуска Enter Edit Mode
 */
class UIBlockActionEnterEditMode : UIBlockAction {

    /**
     * With no serializeTo override, reading must consume exactly what the base class writes and
     * nothing more.
     */
    constructor(s: Serializer) : super(s)

    constructor(
            blockId: String,
            viewType: CatalogViewType,
            dataType: CatalogDataType,
            label: String,
            size: Int,
            tags: List<String>,
            isHidden: Boolean) :
            super(
                    blockId,
                    viewType,
                    dataType,
                    label,
                    size,
                    tags,
                    isHidden
            )

    override fun copy(): UIBlockActionEnterEditMode {
        return UIBlockActionEnterEditMode(
                blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable)
    }

    override val key: String get() {
        return blockId
    }

    /**
     * The is-check rejects other action subclasses even when their base fields match.
     */
    override fun equals(other: Any?) = other is UIBlockActionEnterEditMode && isEqual(this, other)

    override fun hashCode(): Int {
        // Uses only the base hash because equals compares nothing beyond the base check.
        return UIBlock.hash(this)
    }

    override fun toString() = "ACTION[$viewType]: blockId = $blockId"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionEnterEditMode> {
            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionEnterEditMode>(size)
            override fun createFromSerializer(s: Serializer): UIBlockActionEnterEditMode {
                return UIBlockActionEnterEditMode(s)
            }
        }
    }
}

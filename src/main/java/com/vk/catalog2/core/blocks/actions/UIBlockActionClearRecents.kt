/*
 * Describes a catalog action block that carries a list of recent-item ids on top of the base block
 * fields. It can be built from explicit values or from a Serializer stream. serializeTo writes the
 * base fields and then the id list, and the Serializer constructor reads them back in that same
 * order, so the two must change together. Equality and hashing combine the base block checks with
 * the id list.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.CollectionExt
import com.vk.core.extensions.toStringList
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * Действие для очистки недавних
 */
class UIBlockActionClearRecents : UIBlockAction {
    val recentIds: List<String>

    constructor(s: Serializer) : super(s) {
        // Runs after super(s) has consumed the base fields, so the next item in the stream must be
        // the string list that serializeTo wrote last.
        recentIds = s.toStringList()
    }

    constructor(
            blockId: String,
            viewType: CatalogViewType,
            dataType: CatalogDataType,
            label: String,
            size: Int,
            tags: List<String>,
            isHidden: Boolean,
            recentIds: List<String>) : super(blockId, viewType, dataType, label, size, tags, isHidden) {
        this.recentIds = recentIds
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStringList(recentIds)
    }

    override fun copy(): UIBlockActionClearRecents {
        return UIBlockActionClearRecents(
                blockId,
                viewType,
                dataType,
                ref,
                ownerId,
                reactOnEvents,
                isEditable,
                CollectionExt.copyList(recentIds))
    }

    override val key: String get() = blockId

    /**
     * Kotlin List equality is element by element and order-sensitive, so ids [a, b] and [b, a]
     * make two otherwise identical blocks unequal.
     */
    override fun equals(other: Any?) = other is UIBlockActionClearRecents && isEqual(this, other) && recentIds == other.recentIds

    override fun hashCode(): Int {
        // Hashes the same data that equals compares (base hash plus the id list), so equal
        // instances produce equal hashes.
        return Objects.hash(hash(this), recentIds)
    }

    /**
     * joinToString uses its default ", " separator, so ids a and b print as ACTION[viewType]: a,
     * b.
     */
    override fun toString() = "ACTION[$viewType]: ${recentIds.joinToString { it }}"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionClearRecents> {

            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionClearRecents>(size)

            override fun createFromSerializer(s: Serializer): UIBlockActionClearRecents {
                return UIBlockActionClearRecents(s)
            }
        }
    }
}

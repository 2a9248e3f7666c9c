/*
 * Carries a list of filter entries and the id of the block they apply to. The constructor copies
 * the given list into a new ArrayList, so later changes to the caller's list do not reach this
 * block. copy() goes through that constructor and so gets its own list too, but the
 * CatalogFilterData items are shared. serializeTo writes filtersBlockId and then the list, in the
 * order the Serializer constructor reads them.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogFilterData
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * Offers a block's filters; picking one replaces the block named by [filtersBlockId].
 */
class UIBlockActionShowFilters : UIBlockAction {
    val filtersBlockId: String?
    val filters: ArrayList<CatalogFilterData>

    constructor(
        blockId: String?,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        ref: String?,
        ownerId: Int,
        reactOnEvents: List<String>?,
        isEditable: Boolean,
        filtersBlockId: String?,
        filters: List<CatalogFilterData>
    ) : super(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable) {
        this.filtersBlockId = filtersBlockId
        this.filters = ArrayList(filters)
    }

    constructor(s: Serializer) : super(s) {
        filtersBlockId = s.readString()
        // A missing list in the stream becomes an empty one, so filters is never null after a
        // read.
        filters = s.readArrayList<CatalogFilterData>(CatalogFilterData::class.java.classLoader) ?: arrayListOf()
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(filtersBlockId)
        s.writeList(filters)
    }

    override val key: String
        get() = blockId

    override fun copy(): UIBlockActionShowFilters =
        UIBlockActionShowFilters(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, filtersBlockId, filters)

    override fun equals(other: Any?): Boolean =
        other is UIBlockActionShowFilters &&
            UIBlock.isEqual(this, other) &&
            filtersBlockId == other.filtersBlockId &&
            filters == other.filters

    override fun hashCode(): Int = Objects.hash(UIBlock.hash(this), filtersBlockId, filters)

    override fun toString(): String = "ACTION[filters $filters]"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionShowFilters> {
            override fun createFromSerializer(s: Serializer) = UIBlockActionShowFilters(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionShowFilters>(size)
        }
    }
}

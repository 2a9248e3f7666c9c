/*
 * Points at a catalog section by sectionId and has an optional title. sectionId is never null once
 * the block is built, because both the constructor and the Serializer path turn a null into an
 * empty string; title stays nullable through serialization. The two fields are written after the
 * base data and read back in the same order.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * Opens the whole section that a block shows a part of.
 */
class UIBlockActionShowAll : UIBlockAction {
    val title: String?
    val sectionId: String

    constructor(
        blockId: String?,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        ref: String?,
        ownerId: Int,
        reactOnEvents: List<String>?,
        isEditable: Boolean,
        title: String?,
        sectionId: String?
    ) : super(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable) {
        this.title = title
        // Callers may pass null; storing an empty string keeps key, equals and toString free of
        // null handling.
        this.sectionId = sectionId.orEmpty()
    }

    constructor(s: Serializer) : super(s) {
        title = s.readString()
        sectionId = s.readString().orEmpty()
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
        s.writeString(sectionId)
    }

    override val key: String
        get() = blockId + "_" + sectionId

    override fun copy(): UIBlockActionShowAll =
        UIBlockActionShowAll(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, title, sectionId)

    override fun equals(other: Any?): Boolean =
        other is UIBlockActionShowAll &&
            UIBlock.isEqual(this, other) &&
            title == other.title &&
            sectionId == other.sectionId

    override fun hashCode(): Int = Objects.hash(UIBlock.hash(this), title, sectionId)

    override fun toString(): String = "ACTION[show all $sectionId]"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionShowAll> {
            override fun createFromSerializer(s: Serializer) = UIBlockActionShowAll(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionShowAll>(size)
        }
    }
}

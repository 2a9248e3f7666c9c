/*
 * The only data of its own is a title; the inherited viewType decides what the button does. The
 * title is written after the base data and read back as non-null, with a null in the stream
 * becoming an empty string.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * A button with a text whose view type says what it does (upload a video, create an album or a group, add a friend...).
 */
class UIBlockActionTextButton : UIBlockAction {
    val title: String

    constructor(
        blockId: String?,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        ref: String?,
        ownerId: Int,
        reactOnEvents: List<String>?,
        isEditable: Boolean,
        title: String
    ) : super(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable) {
        this.title = title
    }

    constructor(s: Serializer) : super(s) {
        title = s.readString().orEmpty()
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
    }

    override val key: String
        get() = blockId + "_" + viewType.id

    override fun copy(): UIBlockActionTextButton =
        UIBlockActionTextButton(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, title)

    override fun equals(other: Any?): Boolean =
        other is UIBlockActionTextButton &&
            UIBlock.isEqual(this, other) &&
            title == other.title

    override fun hashCode(): Int = Objects.hash(UIBlock.hash(this), title)

    override fun toString(): String = "ACTION[$viewType: $title]"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionTextButton> {
            override fun createFromSerializer(s: Serializer) = UIBlockActionTextButton(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionTextButton>(size)
        }
    }
}

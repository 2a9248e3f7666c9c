/*
 * Describes a catalog action block for creating a playlist, holding a title on top of the base
 * block fields. serializeTo writes the title after the base fields, and the Serializer constructor
 * reads it back from the same position. The key joins title and block id, and equality and hashing
 * include the title.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * Действие создания плейлиста
 */
class UIBlockActionCreatePlaylist : UIBlockAction {
    val title: String


    constructor(s: Serializer) : super(s) {
        // A null string read from the stream becomes an empty title, which keeps the field
        // non-null.
        title = s.readString() ?: ""
    }

    constructor(
            blockId: String,
            viewType: CatalogViewType,
            dataType: CatalogDataType,
            label: String,
            size: Int,
            tags: List<String>,
            isHidden: Boolean,
            title: String) : super(blockId, viewType, dataType, label, size, tags, isHidden) {
        this.title = title
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
    }

    override fun copy(): UIBlockActionCreatePlaylist {
        return UIBlockActionCreatePlaylist(
                blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, title)
    }

    /**
     * The title comes first, so title Mix with block id b1 gives key Mix_b1, and two blocks with
     * the same id but different titles get distinct keys.
     */
    override val key: String get() = title + "_" + blockId

    override fun equals(other: Any?) = other is UIBlockActionCreatePlaylist && isEqual(this, other) && title == other.title

    override fun hashCode(): Int {
        // Uses the same fields as equals (base hash plus title), so equal instances hash alike.
        return Objects.hash(hash(this), title)
    }

    override fun toString() = "ACTION[$viewType]: id:$blockId title:$title"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionCreatePlaylist> {

            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionCreatePlaylist>(size)

            override fun createFromSerializer(s: Serializer): UIBlockActionCreatePlaylist {
                return UIBlockActionCreatePlaylist(s)
            }
        }
    }
}

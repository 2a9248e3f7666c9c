/*
 * Describes an action block that opens a URL, holding a mutable title and an optional
 * ActionOpenUrl. serializeTo writes the title as a string and the action as a stream parcelable
 * after the base fields, and the Serializer constructor reads them back in the same order. The key
 * is the block id, while equality and hashing also cover title and action.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.className
import com.vk.core.serialize.Serializer
import com.vk.dto.common.actions.ActionOpenUrl
import java.util.Objects

/**
 * Открывает url
 */
class UIBlockActionOpenUrl : UIBlockAction {
    var title: String
    /**
     * Nullable, so code that reads it must handle a block that has no action.
     */
    val action: ActionOpenUrl?

    constructor(
            blockId: String,
            viewType: CatalogViewType,
            dataType: CatalogDataType,
            label: String,
            size: Int,
            tags: List<String>,
            isHidden: Boolean,
            titleOfTarget: String,
            action: ActionOpenUrl?) : super(blockId, viewType, dataType, label, size, tags, isHidden) {
        this.title = titleOfTarget
        this.action = action
    }

    constructor(s: Serializer) : super(s) {
        // A null title in the stream becomes an empty string, and the action is read next to match
        // serializeTo.
        title = s.readString() ?: ""
        action = s.readStreamParcelable(ActionOpenUrl::class.java.classLoader)
    }


    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
        // The action follows the title, and this order must match the Serializer constructor.
        s.writeStreamParcelable(action)
    }

    override fun copy(): UIBlockActionOpenUrl {
        return UIBlockActionOpenUrl(
                blockId,
                viewType,
                dataType,
                ref,
                ownerId,
                reactOnEvents,
                isEditable,
                title,
                action
        )
    }

    override val key: String get() = blockId

    /**
     * Compares actions with their own equals, so two blocks with the same id but different actions
     * are unequal yet share a key.
     */
    override fun equals(other: Any?) = other is UIBlockActionOpenUrl
            && isEqual(this, other)
            && title == other.title
            && action == other.action

    override fun hashCode(): Int {
        return Objects.hash(hash(this), title, action)
    }

    /**
     * Only the title is printed, and the action is left out of the text.
     */
    override fun toString() = className(this) + "<$title>"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionOpenUrl> {

            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionOpenUrl>(size)

            override fun createFromSerializer(s: Serializer): UIBlockActionOpenUrl {
                return UIBlockActionOpenUrl(s)
            }
        }
    }
}

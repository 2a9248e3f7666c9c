/*
 * Carries an ordered list of UIBlockAction items on top of the base block state. The stream
 * constructor and serializeTo handle the base fields first and the actions after, in that order.
 * copy, equals and hashCode each include the actions.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.actions.UIBlockAction
import com.vk.core.serialize.Serializer
import java.util.Objects

class UIBlockButtons : UIBlock {

    val actions: java.util.ArrayList<UIBlockAction>

    constructor(s: Serializer) : super(s) {
        // A null list from the stream becomes an empty one, so actions is never null; !! throws if
        // the UIBlockAction class loader is null.
        actions = s.readArrayList(UIBlockAction::class.java.classLoader!!) ?: arrayListOf()
    }

    constructor(
        blockId: String,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        title: String,
        size: Int,
        tags: List<String>,
        hidden: Boolean,
        actions: List<UIBlockAction>
    ) : super(
        blockId = blockId,
        viewType = viewType,
        dataType = dataType,
        ref = title,
        ownerId = size,
        reactOnEvents = tags,
        isEditable = hidden
    ) {
        // Copies into a fresh ArrayList, so later changes to the caller's list do not reach this
        // block.
        this.actions = ArrayList(actions)
    }

    override val key: String
        get() = blockId

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeList(actions)
    }

    /**
     * Base values go back in through the title, size, tags and hidden parameters, and the actions
     * go through UIBlock.copyAll.
     */
    override fun copy(): UIBlock = UIBlockButtons(
        blockId = blockId,
        viewType = viewType,
        dataType = dataType,
        title = ref,
        size = ownerId,
        tags = reactOnEvents,
        hidden = isEditable,
        actions = UIBlock.copyAll(actions)
    )

    override fun equals(other: Any?): Boolean {
        if(other !is UIBlockButtons) return false
        return UIBlock.isEqual(this, other) &&
                actions == other.actions
    }

    override fun hashCode(): Int {
        return Objects.hash(UIBlock.hash(this), actions)
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("Buttons {")
            // Joins with the default separator, so two actions render as Buttons {a, b} and none
            // as Buttons {}.
            append(actions.joinToString { it.toString() })
            append("}")
        }.toString()
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockButtons> {
            override fun createFromSerializer(s: Serializer) = UIBlockButtons(s)
            override fun newArray(size: Int): Array<UIBlockButtons?> = arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a Group with a mutable selection flag on top of the base block state. Its key is the group
 * id, so blocks for the same group share a key whatever their blockId. Serialization writes the
 * group and then the flag after the base fields, and the stream constructor reads them back in
 * that order.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import java.util.Objects

class UIBlockGroup : UIBlock {

    val group: Group
    /**
     * Mutable, so selection can change after construction; it takes part in equals but not in
     * hashCode.
     */
    var isSelected: Boolean

    constructor(s: Serializer) : super(s) {
        // A null group from the stream throws through !!.
        group = s.readStreamParcelable<Group>(Group::class.java.classLoader)!!
        isSelected = s.readBoolean()
    }

    constructor(
        blockId: String,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        title: String,
        size: Int,
        tags: List<String>,
        hidden: Boolean,
        group: Group,
        selected: Boolean
    ) : super(
        blockId = blockId,
        viewType = viewType,
        dataType = dataType,
        ref = title,
        ownerId = size,
        reactOnEvents = tags,
        isEditable = hidden
    ) {
        this.group = group
        this.isSelected = selected
    }

    override val key: String
        get() = group.id.toString()

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(group)
        s.writeBoolean(isSelected)
    }

    /**
     * The group is duplicated through the Group copy constructor, and the selection flag is
     * carried over.
     */
    override fun copy(): UIBlockGroup = UIBlockGroup(
        blockId = blockId,
        viewType = viewType,
        dataType = dataType,
        title = ref,
        size = ownerId,
        tags = reactOnEvents,
        hidden = isEditable,
        group = Group(group),
        selected = isSelected
    )

    override fun equals(other: Any?): Boolean {
        if (other !is UIBlockGroup) return false
        // Besides group equality, memberStatus is compared on its own, so blocks whose groups
        // differ in membership status count as unequal.
        return UIBlock.isEqual(this, other) &&
                group == other.group &&
                group.memberStatus == other.group.memberStatus &&
                isSelected == other.isSelected
    }

    override fun hashCode(): Int {
        // Leaves out isSelected and memberStatus; equal blocks still hash alike because they have
        // equal groups.
        return Objects.hash(UIBlock.hash(this), group)
    }

    override fun toString(): String {
        return StringBuilder().apply {
            // Renders id, status and a trailing space, e.g. id 42 gives 42 - followed by the
            // status and a space.
            append(group.id)
            append(" - ")
            append(group.memberStatus)
            append(' ')
        }.toString()
    }


    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockGroup> {
            override fun createFromSerializer(s: Serializer) = UIBlockGroup(s)
            override fun newArray(size: Int): Array<UIBlockGroup?> = arrayOfNulls(size)
        }
    }
}

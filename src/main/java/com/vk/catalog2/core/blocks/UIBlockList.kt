/*
 * Holds an ordered, mutable list of child blocks together with a title, a page cursor and optional
 * toolbar actions. The blocks live in an ArrayList of its own: the constructor copies the list
 * passed in, setItems swaps its content in place, and copy passes the children through copyAll.
 * serializeTo and the Serializer constructor move the fields in one fixed order after the base
 * fields.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.actions.UIBlockActionEnterEditMode
import com.vk.catalog2.core.blocks.actions.UIBlockActionGoToOwner
import com.vk.catalog2.core.blocks.actions.UIBlockActionShowFilters
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * A list of blocks: a section, or a block whose items are shown together. It keeps where its
 * next page starts and the actions of its toolbar (filters, edit mode, go to owner).
 */
class UIBlockList : UIBlock {
    val title: String?
    val blocks: ArrayList<UIBlock>
    /**
     * The only var here: where the next page starts, or null on the last page. It can be moved
     * forward after a page loads without rebuilding the list.
     */
    var nextFrom: String?
    val showFiltersAction: UIBlockActionShowFilters?
    val enterEditModeAction: UIBlockActionEnterEditMode?
    val goToOwnerAction: UIBlockActionGoToOwner?

    constructor(
        blockId: String?,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        ref: String?,
        ownerId: Int,
        reactOnEvents: List<String>?,
        isEditable: Boolean,
        title: String?,
        blocks: List<UIBlock>,
        nextFrom: String?,
        showFiltersAction: UIBlockActionShowFilters?,
        enterEditModeAction: UIBlockActionEnterEditMode?,
        goToOwnerAction: UIBlockActionGoToOwner?
    ) : super(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable) {
        this.title = title
        // Copied into a new ArrayList, so later changes to the caller's list don't show up here
        // and setItems never touches the caller's list.
        this.blocks = ArrayList(blocks)
        this.nextFrom = nextFrom
        this.showFiltersAction = showFiltersAction
        this.enterEditModeAction = enterEditModeAction
        this.goToOwnerAction = goToOwnerAction
    }

    constructor(s: Serializer) : super(s) {
        title = s.readString()
        // A null list in the stream gives an empty ArrayList, so blocks is never null.
        blocks = s.readArrayList<UIBlock>(UIBlock::class.java.classLoader) ?: arrayListOf()
        nextFrom = s.readString()
        showFiltersAction = s.readStreamParcelable(UIBlockActionShowFilters::class.java.classLoader)
        enterEditModeAction = s.readStreamParcelable(UIBlockActionEnterEditMode::class.java.classLoader)
        goToOwnerAction = s.readStreamParcelable(UIBlockActionGoToOwner::class.java.classLoader)
    }

    /** Replaces the blocks with these, in place. */
    fun setItems(items: List<UIBlock>) {
        // Clearing and refilling keeps the same ArrayList, so anyone holding blocks sees the new
        // items. Passing this list's own blocks leaves it empty, because it is cleared before the
        // items are added.
        blocks.clear()
        blocks.addAll(items)
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
        // The children go out as one list between title and nextFrom, and the Serializer
        // constructor reads them back with readArrayList at that same position.
        s.writeList(blocks)
        s.writeString(nextFrom)
        s.writeStreamParcelable(showFiltersAction)
        s.writeStreamParcelable(enterEditModeAction)
        s.writeStreamParcelable(goToOwnerAction)
    }

    /**
     * Keyed by its block id.
     */
    override val key: String
        get() = blockId

    /** The blocks are copied too, so that changing the copy's list leaves this one as it is. */
    override fun copy(): UIBlockList = UIBlockList(
        blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, title, copyAll(blocks), nextFrom,
        showFiltersAction?.copy(), enterEditModeAction?.copy(), goToOwnerAction?.copy()
    )

    override fun equals(other: Any?): Boolean =
        other is UIBlockList && isEqual(this, other) && title == other.title && blocks == other.blocks &&
            nextFrom == other.nextFrom && showFiltersAction == other.showFiltersAction &&
            enterEditModeAction == other.enterEditModeAction && goToOwnerAction == other.goToOwnerAction

    /**
     * Hashes only the base fields, title, blocks and nextFrom. equals also compares the three
     * actions, so lists that differ only in their actions are unequal but may share a hash, which
     * the equals and hashCode contract allows.
     */
    override fun hashCode(): Int = Objects.hash(hash(this), title, blocks, nextFrom)

    /**
     * Shows the title and the number of children, e.g. List[Friends: 3].
     */
    override fun toString(): String = "List[$title: ${blocks.size}]"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockList> {
            override fun createFromSerializer(s: Serializer) = UIBlockList(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockList>(size)
        }

        /** A list with nothing in it, for a screen whose content is still to be loaded. */
        @JvmStatic
        fun empty(): UIBlockList = UIBlockList(
            "", CatalogViewType.LIST, CatalogDataType.DATA_SYNTHETIC_SECTION, "", 0, emptyList(), false, "", emptyList(),
            null, null, null, null
        )
    }
}

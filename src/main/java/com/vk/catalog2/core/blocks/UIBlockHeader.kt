/*
 * Holds a block header's title, badge and four optional actions on top of the common UIBlock
 * fields. It is built either from values or from a Serializer. serializeTo writes the base fields
 * first through super and then its own, and the Serializer constructor reads them back in that
 * same order, so the two must change together. copy, equals and hashCode each cover all six of its
 * own fields.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.actions.UIBlockActionClearRecents
import com.vk.catalog2.core.blocks.actions.UIBlockActionOpenScreen
import com.vk.catalog2.core.blocks.actions.UIBlockActionShowAll
import com.vk.catalog2.core.blocks.actions.UIBlockActionShowFilters
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * A header over a block: its title and badge, and the actions its button may run (filters first, then show all, clear recents or open a screen).
 */
class UIBlockHeader : UIBlock {
    val title: String?
    val badge: UIBlockBadge?
    val filtersAction: UIBlockActionShowFilters?
    val showAllAction: UIBlockActionShowAll?
    val clearRecentsAction: UIBlockActionClearRecents?
    val openScreenAction: UIBlockActionOpenScreen?

    constructor(
        blockId: String?,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        ref: String?,
        ownerId: Int,
        reactOnEvents: List<String>?,
        isEditable: Boolean,
        title: String?,
        badge: UIBlockBadge?,
        filtersAction: UIBlockActionShowFilters?,
        showAllAction: UIBlockActionShowAll?,
        clearRecentsAction: UIBlockActionClearRecents?,
        openScreenAction: UIBlockActionOpenScreen?
    ) : super(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable) {
        this.title = title
        this.badge = badge
        this.filtersAction = filtersAction
        this.showAllAction = showAllAction
        this.clearRecentsAction = clearRecentsAction
        this.openScreenAction = openScreenAction
    }

    /**
     * super(s) consumes the base fields first, then this reads the title, the badge and the four
     * actions in the order serializeTo writes them.
     */
    constructor(s: Serializer) : super(s) {
        title = s.readString()
        badge = s.readStreamParcelable<UIBlockBadge>(UIBlockBadge::class.java.classLoader)
        filtersAction = s.readStreamParcelable<UIBlockActionShowFilters>(UIBlockActionShowFilters::class.java.classLoader)
        showAllAction = s.readStreamParcelable<UIBlockActionShowAll>(UIBlockActionShowAll::class.java.classLoader)
        clearRecentsAction = s.readStreamParcelable<UIBlockActionClearRecents>(UIBlockActionClearRecents::class.java.classLoader)
        openScreenAction = s.readStreamParcelable<UIBlockActionOpenScreen>(UIBlockActionOpenScreen::class.java.classLoader)
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
        s.writeStreamParcelable(badge)
        s.writeStreamParcelable(filtersAction)
        s.writeStreamParcelable(showAllAction)
        s.writeStreamParcelable(clearRecentsAction)
        s.writeStreamParcelable(openScreenAction)
    }

    /**
     * The header is keyed by its block id, unlike UIBlockLink, which uses its link's id.
     */
    override val key: String
        get() = blockId

    /**
     * The copy shares the badge and action objects with this header rather than copying them,
     * unlike UIBlockList.copy, which copies its actions.
     */
    override fun copy(): UIBlockHeader =
        UIBlockHeader(blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, title, badge, filtersAction, showAllAction, clearRecentsAction, openScreenAction)

    /**
     * Equal only to another UIBlockHeader whose base fields match by UIBlock.isEqual and whose
     * title, badge and four actions are each equal.
     */
    override fun equals(other: Any?): Boolean =
        other is UIBlockHeader &&
            UIBlock.isEqual(this, other) &&
            title == other.title &&
            badge == other.badge &&
            filtersAction == other.filtersAction &&
            showAllAction == other.showAllAction &&
            clearRecentsAction == other.clearRecentsAction &&
            openScreenAction == other.openScreenAction

    /**
     * Combines the base hash with every field that equals compares, so equal headers always hash
     * alike.
     */
    override fun hashCode(): Int = Objects.hash(UIBlock.hash(this), title, badge, filtersAction, showAllAction, clearRecentsAction, openScreenAction)

    /**
     * Shows only the title, e.g. Header[Popular]; a null title prints as Header[null].
     */
    override fun toString(): String = "Header[$title]"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockHeader> {
            override fun createFromSerializer(s: Serializer) = UIBlockHeader(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockHeader>(size)
        }
    }
}

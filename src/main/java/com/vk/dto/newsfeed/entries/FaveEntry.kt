/*
 * Wraps a FaveItem as a feed entry and exposes its owner, attachments and tags through
 * FaveConverter and the item. Expansion, tag and content changes return new entries through
 * withItem or the constructor. Attachment replacement works differently: attachments is a
 * DelegateMutableList whose listener, on a set at index 0, converts the attachment to a favable
 * and updates the item's content in place. Serialization writes the item, then isExpanded, and the
 * secondary constructor reads them back in that order.
 */
package com.vk.dto.newsfeed.entries

import common.lib.core.collections.DelegateMutableList
import com.vk.dto.fave.Favable
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import com.vk.fave.FaveConverter
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.WithTags

class FaveEntry(
    val item: FaveItem,
    val isExpanded: Boolean
) : NewsEntry(), WithAttachments, Ownable, WithTags {

    /**
     * Must stay declared before mutableAttachmentList, because property initializers run in order
     * and the list takes this listener when it is built.
     */
    private val mutableAttachmentListener: AttachmentSetListener = AttachmentSetListener()

    /**
     * Built once from the item's content at construction; updateContent in the listener does not
     * rebuild it.
     */
    private val mutableAttachmentList: DelegateMutableList<Attachment> =
        DelegateMutableList(FaveConverter.getAttachments(item.content), mutableAttachmentListener)

    /**
     * Arguments are evaluated left to right, so the item is read before the boolean, matching
     * serializeTo. A null item throws through !!.
     */
    constructor(serializer: Serializer) : this(serializer.readStreamParcelable<FaveItem>(FaveItem::class.java.classLoader)!!, serializer.readBoolean())

    override val layoutType: Int
        get() = 22

    override val owner: Owner?
        get() = FaveConverter.getOwner(item.content)

    override val attachments: List<Attachment>
        get() = mutableAttachmentList

    override val tags: List<FaveTag>
        get() = item.tags

    override fun withTags(tags: List<FaveTag>): FaveEntry
    {
        return withItem(item.withTags(tags))
    }

    override fun serializeTo(serializer: Serializer)
    {
        serializer.writeStreamParcelable(item)
        serializer.writeBoolean(isExpanded)
    }

    /**
     * Only item is compared, so isExpanded is ignored and an entry from withExpanded equals the
     * one it came from.
     */
    override fun equals(other: Any?): Boolean
    {
        if (this === other) {
            return true
        }
        if (FaveEntry::class.java != other?.javaClass) {
            return false
        }
        other as FaveEntry
        return item == other.item
    }

    override fun hashCode(): Int
    {
        return item.hashCode()
    }

    /**
     * Returns a new entry and leaves this one unchanged. The same holds for withFavable, withItem
     * and withTags.
     */
    fun withExpanded(expanded: Boolean): FaveEntry
    {
        return FaveEntry(item, expanded)
    }

    fun withFavable(favable: Favable): FaveEntry
    {
        return withItem(item.withContent(favable))
    }

    fun withItem(faveItem: FaveItem): FaveEntry
    {
        return FaveEntry(faveItem, isExpanded)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<FaveEntry> = object : Serializer.Creator<FaveEntry> {
            override fun createFromSerializer(serializer: Serializer): FaveEntry
            {
                return FaveEntry(serializer)
            }

            override fun newArray(size: Int): Array<FaveEntry?>
            {
                return arrayOfNulls(size)
            }
        }
    }

    // Replacing the first attachment updates the content of the fave item
    private inner class AttachmentSetListener : DelegateMutableList.Listener<Attachment>() {
        /**
         * Only a replacement at index 0 reaches the item. Other indices, and attachments for which
         * favableFromAttachment returns null, leave the item's content as it was.
         */
        override fun set(index: Int, element: Attachment)
        {
            if (index == 0)
            {
                val favable = FaveConverter.favableFromAttachment(element)
                if (favable != null) {
                    item.updateContent(favable)
                }
            }
        }
    }
}

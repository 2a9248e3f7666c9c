/*
 * Groups a UIBlockList, a list of other blocks and a second title into one block. The
 * three-argument constructor fills the base state with fixed values: empty id and ref,
 * SYNTHETIC_CATALOG, DATA_TYPE_NONE, owner 0, no events and not editable. The stream constructor
 * reads list, blocks and title2 after the base fields, in the order serializeTo writes them.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.copy
import com.vk.core.extensions.simpleClassName
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * A synthetic block, not received from server
 */
class UIBlockCatalog : UIBlock {

    val list: UIBlockList
    val blocks: ArrayList<UIBlock>
    val title2: String

    constructor(s: Serializer) : super(s) {
        // A null list falls back to UIBlockList.empty() and a null title to the empty string, so
        // neither field is null after reading.
        list = s.readStreamParcelable(UIBlockList::class.java.classLoader) as UIBlockList? ?: UIBlockList.empty()
        blocks = s.readArrayList(UIBlock::class.java.classLoader!!) ?: arrayListOf()
        title2 = s.readString() ?: ""
    }

    constructor(list: UIBlockList, blocks: List<UIBlock>, title: String) : super(
        blockId = "",
        viewType = CatalogViewType.SYNTHETIC_CATALOG,
        dataType = CatalogDataType.DATA_TYPE_NONE,
        ref = "",
        ownerId = 0,
        reactOnEvents = arrayListOf(),
        isEditable = false
    ) {
        this.list = list
        this.blocks = ArrayList(blocks)
        this.title2 = title
    }

    /**
     * Returns blockId, which is the empty string for every instance made by the three-argument
     * constructor.
     */
    override val key: String
        get() = blockId

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(list)
        s.writeList(blocks)
        s.writeString(title2)
    }

    /**
     * Goes through the three-argument constructor, so the copy's base fields take that
     * constructor's fixed values.
     */
    override fun copy(): UIBlockCatalog = UIBlockCatalog(
        list = list.copy(),
        blocks = blocks.copy(),
        title = title2
    )

    override fun equals(other: Any?): Boolean {
        if(other !is UIBlockCatalog) return false
        return UIBlock.isEqual(this, other) &&
                list == other.list &&
                blocks == other.blocks &&
                title2 == other.title2
    }

    override fun hashCode(): Int {
        return Objects.hash(UIBlock.hash(this), list, blocks, title2)
    }

    override fun toString(): String {
        // Lists show their title and other blocks their toString, e.g. a list titled Music
        // followed by an empty Buttons block gives Music, Buttons {} inside the brackets.
        val strBlocks = blocks.joinToString { (it as? UIBlockList)?.title ?: it.toString() }
        return "${simpleClassName()}[$strBlocks]"
    }


    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockCatalog> {
            override fun createFromSerializer(s: Serializer) = UIBlockCatalog(s)
            override fun newArray(size: Int): Array<UIBlockCatalog?> = arrayOfNulls(size)
        }
    }
}

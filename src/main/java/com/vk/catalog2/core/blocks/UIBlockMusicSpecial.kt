/*
 * Represents a music catalog block built from thumbnails, a title, a subtitle and two optional
 * actions: one plays audios and one shows everything. It round-trips through a Serializer. super
 * handles the base block, and then come thumbs, title, subtitle, the play action and the show-all
 * action, in a fixed order that serializeTo and the serializer constructor must both keep. copy
 * rebuilds the block through the second constructor, and the key is the block id.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.actions.UIBlockActionPlayAudiosFromBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionShowAll
import com.vk.core.extensions.CollectionExt
import com.vk.core.extensions.GeneralFunctions
import com.vk.core.serialize.Serializer
import com.vk.dto.music.Thumb
import java.util.Objects

class UIBlockMusicSpecial : UIBlock {
    val thumbs: List<Thumb>
    /**
     * Holds the specialTitle argument, which is kept apart from the block title handed to the base
     * constructor.
     */
    val title: String
    val subtitle: String
    val showAllAction: UIBlockActionShowAll?
    val playAction: UIBlockActionPlayAudiosFromBlock?

    constructor(s: Serializer) : super(s) {
        // An absent list or string decodes to an empty list or an empty string, so thumbs, title
        // and subtitle are never null after reading.
        thumbs = s.readArrayList(Thumb::class.java.getClassLoader()) ?: mutableListOf()
        title = s.readString() ?: ""
        subtitle = s.readString() ?: ""
        // Both actions stay nullable, and a block saved without an action reads back with null
        // there.
        playAction = s.readStreamParcelable(UIBlockActionPlayAudiosFromBlock::class.java.getClassLoader())
        showAllAction = s.readStreamParcelable(UIBlockActionShowAll::class.java.getClassLoader())
    }

    constructor(
        id: String,
        viewType: CatalogViewType,
        data: CatalogDataType,
        title: String,
        size: Int,
        tags: List<String>?,
        isHidden: Boolean,
        thumbs: List<Thumb>,
        specialTitle: String,
        subtitle: String,
        playAction: UIBlockActionPlayAudiosFromBlock?,
        showAllAction: UIBlockActionShowAll?
    ) : super(id, viewType, data, title, size, tags, isEditable = isHidden) {
        this.thumbs = thumbs
        this.title = specialTitle
        this.subtitle = subtitle
        this.playAction = playAction
        this.showAllAction = showAllAction
    }


    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeList(thumbs)
        s.writeString(title)
        s.writeString(subtitle)
        // The play action is written before the show-all action, matching the read order above;
        // swapping either side would put each action's data into the other field.
        s.writeStreamParcelable(playAction)
        s.writeStreamParcelable(showAllAction)
    }

    /**
     * Copies the thumbs list through CollectionExt.copyList and each non-null action through its
     * own copy(), while null actions stay null.
     */
    override fun copy(): UIBlockMusicSpecial {
        return UIBlockMusicSpecial(
            blockId,
            viewType,
            dataType,
            ref,
            ownerId,
            reactOnEvents,
            isEditable,
            CollectionExt.copyList(thumbs) as MutableList<Thumb>,
            title,
            subtitle,
            playAction?.copy(),
            showAllAction?.copy()
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is UIBlockMusicSpecial && UIBlock.isEqual(this, other) &&
            thumbs == other.thumbs &&
            title == other.title &&
            subtitle == other.subtitle &&
            playAction == other.playAction &&
            showAllAction == other.showAllAction
    }

    override fun hashCode(): Int {
        // Hashes the base block, thumbs, subtitle and both actions; title is compared in equals
        // but is not hashed, and equal blocks still hash alike.
        return Objects.hash(UIBlock.hash(this), thumbs, subtitle, playAction, showAllAction)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(GeneralFunctions.simpleClassName(this))
        sb.append('<')
        sb.append(title)
        sb.append('>')
        return sb.toString()
    }

    override val key: String get() {
        // The key is the block id, so two of these blocks differ in key only when their ids
        // differ.
        return blockId
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<UIBlockMusicSpecial> = object : Serializer.Creator<UIBlockMusicSpecial> {
            override fun createFromSerializer(s: Serializer): UIBlockMusicSpecial {
                return UIBlockMusicSpecial(s)
            }

            override fun newArray(i: Int): Array<UIBlockMusicSpecial?> {
                return arrayOfNulls(i)
            }
        }
    }
}

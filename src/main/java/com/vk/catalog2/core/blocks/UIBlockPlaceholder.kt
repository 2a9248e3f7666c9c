/*
 * Describes a placeholder catalog block made of a title, an image, an optional subtitle and text,
 * and up to two actions. super serializes the base block first, then these fields follow in a
 * fixed order, and the serializer constructor must read them in exactly that order. copy hands the
 * same image and action objects to the second constructor, so the copy shares them with the
 * original. Equality, hashing and the key all draw on the placeholder's own title.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.actions.UIBlockAction
import com.vk.core.extensions.GeneralFunctions
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import java.util.Objects

class UIBlockPlaceholder : UIBlock {
    /**
     * The placeholder's own title, distinct from the block title that goes to the base constructor
     * as blockTitle.
     */
    val title: String
    val image: Image
    /**
     * Private, with no getter in this class, so it is used only by serialization, copy, equals and
     * hashCode.
     */
    private val subtitle: String?
    val text: String?
    val action: UIBlockAction?
    val secondaryAction: UIBlockAction?

    constructor(s: Serializer) : super(s) {
        // A null title decodes to an empty string, while a null subtitle or text stays null.
        title = s.readString() ?: ""
        // The image is required, and the !! throws if the stream holds none.
        image = s.readStreamParcelable<Image>(Image::class.java.getClassLoader())!!
        subtitle = s.readString()
        text = s.readString()
        action = s.readStreamParcelable<UIBlockAction>(UIBlockAction::class.java.getClassLoader())
        secondaryAction = s.readStreamParcelable<UIBlockAction>(UIBlockAction::class.java.getClassLoader())
    }

    constructor(
        id: String,
        viewType: CatalogViewType,
        data: CatalogDataType,
        blockTitle: String,
        size: Int,
        tags: List<String>?,
        isHidden: Boolean,
        title: String,
        image: Image,
        subtitle: String?,
        text: String?,
        action: UIBlockAction?,
        secondaryAction: UIBlockAction?
    ) : super(id, viewType, data, blockTitle, size, tags, isEditable = isHidden) {
        this.title = title
        this.image = image
        this.subtitle = subtitle
        this.text = text
        this.action = action
        this.secondaryAction = secondaryAction
    }



    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
        s.writeStreamParcelable(image)
        s.writeString(subtitle)
        s.writeString(text)
        s.writeStreamParcelable(action)
        s.writeStreamParcelable(secondaryAction)
    }

    /**
     * Shares the image and both actions with this block instead of copying them.
     */
    override fun copy(): UIBlockPlaceholder {
        return UIBlockPlaceholder(
            blockId,
            viewType,
            dataType,
            ref,
            ownerId,
            reactOnEvents,
            isEditable,
            title,
            image,
            subtitle,
            text,
            action,
            secondaryAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is UIBlockPlaceholder && UIBlock.isEqual(this, other) &&
            title == other.title &&
            image == other.image &&
            subtitle == other.subtitle &&
            text == other.text &&
            action == other.action &&
            secondaryAction == other.secondaryAction
    }

    override fun hashCode(): Int {
        // Hashes every field that equals compares, so equal placeholders always hash alike.
        return Objects.hash(UIBlock.hash(this), title, image, subtitle, text, action, secondaryAction)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(GeneralFunctions.simpleClassName(this))
        sb.append('<')
        sb.append(title)
        sb.append('>')
        return sb.toString()
    }

    /**
     * Joins the block id and the title with a backslash and an underscore. For example, blockId b7
     * and title Empty give the key b7\_Empty.
     */
    override val key: String get() {
        val sb = StringBuilder()
        sb.append(blockId)
        sb.append("\\_")
        sb.append(title)
        return sb.toString()
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<UIBlockPlaceholder> = object : Serializer.Creator<UIBlockPlaceholder> {
            override fun createFromSerializer(s: Serializer): UIBlockPlaceholder {
                return UIBlockPlaceholder(s)
            }

            override fun newArray(i: Int): Array<UIBlockPlaceholder?> {
                return arrayOfNulls(i)
            }
        }
    }
}

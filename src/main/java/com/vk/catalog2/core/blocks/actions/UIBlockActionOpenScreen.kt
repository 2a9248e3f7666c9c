/*
 * Describes an action block that opens a screen, carrying a mutable title and a fixed screen
 * string. serializeTo writes title then screen after the base fields, and the Serializer
 * constructor reads them back in that order, turning null strings into empty ones. The key is the
 * block id alone, while equality and hashing also take in title and screen.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.className
import com.vk.core.serialize.Serializer
import java.util.Objects

/**
 * Открывает экран
 */
class UIBlockActionOpenScreen : UIBlockAction {
    /**
     * Title feeds equals and hashCode, so assigning a new value changes both results for this
     * instance.
     */
    var title: String

    val screen: String


    constructor(s: Serializer) : super(s) {
        title = s.readString() ?: ""
        // Read after title to mirror the write order, and, like title, defaults to an empty string
        // when the stream holds null.
        screen = s.readString() ?: ""
    }

    constructor(
            blockId: String,
            viewType: CatalogViewType,
            dataType: CatalogDataType,
            label: String,
            size: Int,
            tags: List<String>,
            isHidden: Boolean,
            titleOfTarget: String,
            screen: String) : super(blockId, viewType, dataType, label, size, tags, isHidden) {
        // The titleOfTarget parameter is what ends up in title.
        this.title = titleOfTarget
        this.screen = screen
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
        s.writeString(screen)
    }

    /**
     * Unlike equals, the key ignores title and screen, so two blocks with the same id share a key
     * even if their targets differ.
     */
    override val key: String get() = blockId

    override fun copy(): UIBlockActionOpenScreen {
        return UIBlockActionOpenScreen(
                blockId,
                viewType,
                dataType,
                ref,
                ownerId,
                reactOnEvents,
                isEditable,
                title,
                screen)
    }

    override fun equals(other: Any?) = other is UIBlockActionOpenScreen
            && isEqual(this, other)
            && title == other.title
            && screen == other.screen

    override fun hashCode(): Int {
        // Hashes the base fields with title and screen, matching the fields equals compares.
        return Objects.hash(hash(this), title, screen)
    }

    /**
     * Title Music and screen audio print as <Music -> audio> after the class name.
     */
    override fun toString() = className(this) + "<$title -> $screen>"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UIBlockActionOpenScreen> {

            override fun newArray(size: Int) = arrayOfNulls<UIBlockActionOpenScreen>(size)

            override fun createFromSerializer(s: Serializer): UIBlockActionOpenScreen {
                return UIBlockActionOpenScreen(s)
            }
        }
    }
}

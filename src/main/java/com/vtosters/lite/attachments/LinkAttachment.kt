package com.vtosters.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.fave.Favable
import com.vk.dto.newsfeed.AwayLink

/**
 * A plain link attached to a post; it can be bookmarked. Equal when the links are.
 */
class LinkAttachment(val link: AwayLink) : Attachment(), Favable {
    private var faved = false

    /**
     * The url is the title, with the base title when the url is null.
     */
    override val title: String get() = link.url ?: super.title

    override fun isFaved() = faved

    override fun setFaved(favorite: Boolean) {
        faved = favorite
    }

    /**
     * Only the link is written; the bookmark flag is not.
     */
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(link)
    }

    /**
     * Equality and the hash ignore faved.
     */
    override fun equals(other: Any?) = other is LinkAttachment && other.link == link

    override fun hashCode() = link.hashCode()
}

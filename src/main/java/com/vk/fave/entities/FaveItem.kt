/*
 * Holds one bookmarks item as parsed from a fave response and carried between screens through the
 * Serializer. parse reads the item from JSON and marks its content saved. serializeTo and CREATOR
 * write and read the same fields in the same order. withContent and withTags make copies, while
 * updateContent changes this item in place.
 */
package com.vk.fave.entities

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.articles.Article
import com.vk.dto.attachments.SnippetAttachment
import com.vk.dto.common.Good
import com.vk.dto.common.VideoFile
import com.vk.dto.fave.Favable
import com.vk.dto.music.MusicTrack
import com.vk.dto.narratives.Narrative
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.FaveConverter
import com.vtosters.lite.attachments.ArticleAttachment
import com.vtosters.lite.attachments.PodcastAttachment
import com.vtosters.lite.attachments.VideoAttachment
import org.json.JSONObject

/**
 * One saved item: its kind (a FaveType key), whether it was seen, when it was added (seconds), its
 * tags and its content. Equal when the content is; the content is replaced in place when the item's
 * attachment changes.
 */
class FaveItem(
    val type: String,
    val seen: Boolean,
    val addedDate: Long,
    override val tags: List<FaveTag>,
    content: Favable
) : Serializer.StreamParcelableAdapter(), WithTags {

    /**
     * Only updateContent replaces the content. Because equals and hashCode follow it, replacing it
     * changes the item's hash while the item sits in a hashed collection.
     */
    var content: Favable = content
        private set

    val favable: Favable get() = content

    fun updateContent(favable: Favable) {
        content = favable
    }

    fun withContent(favable: Favable) = FaveItem(type, seen, addedDate, tags, favable)

    override fun withTags(tags: List<FaveTag>) = FaveItem(type, seen, addedDate, tags, content)

    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeBoolean(seen)
        s.writeLong(addedDate)
        s.writeStreamParcelableList(tags)
        // The fields after the tags are read back by FaveConverter.readFavable, so their order
        // here must stay in step with createFromSerializer.
        s.writeString(FaveConverter.toFaveType(content).name)
        s.writeStreamParcelable(FaveConverter.asAdapter(content))
    }

    override fun equals(other: Any?) = other is FaveItem && other.content == content

    override fun hashCode() = content.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FaveItem> {
            // Reads in the order serializeTo writes. A missing tag list becomes empty, and the
            // content fields are left to FaveConverter.readFavable.
            override fun createFromSerializer(s: Serializer) = FaveItem(
                s.readString()!!, s.readBoolean(), s.readLong(),
                s.readStreamParcelableList(FaveTag.CREATOR) ?: emptyList(), FaveConverter.readFavable(s)
            )

            override fun newArray(size: Int) = arrayOfNulls<FaveItem>(size)
        }

        /**
         * The content sits under the key of the item's type; an unknown type, or one without its
         * content, gives null.
         */
        fun parse(json: JSONObject, owners: SparseArray<Owner>): FaveItem? {
            val type = json.optString("type")
            val body = json.optJSONObject(type) ?: return null
            // The owner is looked up by the body's owner_id. Without an owner_id this looks up 0,
            // and an id that is absent from the map gives null.
            val owner = owners.get(body.optInt("owner_id"))
            // An unknown type, or a parser that yields null, ends the parse with null through the
            // elvis after the when.
            val content: Favable = when (type) {
                FaveType.POST.key -> Post.parse(body, owners, "fave")
                FaveType.ARTICLE.key -> ArticleAttachment(Article.parse(body, owner))
                FaveType.LINK.key -> SnippetAttachment.parse(body, owners)
                FaveType.VIDEO.key -> VideoAttachment(VideoFile(body))
                FaveType.PRODUCT.key -> Good(body, owners)
                FaveType.PODCAST.key -> PodcastAttachment(MusicTrack(body), owner)
                FaveType.NARRATIVE.key -> Narrative.parse(body, owner)
                else -> null
            } ?: return null
            // Everything read from the bookmarks is saved, so the flag is set before the item is
            // handed out.
            content.setFaved(true)
            val tags = json.optJSONArray("tags")?.let { a -> (0 until a.length()).map { FaveTag.parse(a.getJSONObject(it)) } } ?: emptyList()
            // A missing seen flag reads as false, and a missing added_date reads as 0.
            return FaveItem(type, json.optBoolean("seen"), json.optLong("added_date"), tags, content)
        }
    }
}

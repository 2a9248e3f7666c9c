/*
 * Models a digest feed entry: a titled group of posts, each marked as big or not. fromJson builds
 * one from JSON and marks a post big when its fullId is listed in main_post_ids, then hands the
 * items to DigestNormalizer.normalize. serializeTo and CREATOR mirror each other field by field.
 * equals and hashCode use template, feedId and only the first item, while id and fullId come from
 * template alone. autoPlay is taken from the first big item's first attachment.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.vk.core.extensions.toStringList
import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.DigestNormalizer
import com.vk.dto.newsfeed.Owner
import com.vk.libvideo.autoplay.AutoPlay
import com.vtosters.lite.attachments.VideoAttachment
import org.json.JSONObject

class Digest(
    val template: String,
    val feedId: String,
    val title: String,
    val buttonText: String,
    val items: List<DigestItem>,
    val trackCode: String?) : NewsEntry() {

    override val layoutType: Int
        get() = 0x18

    /**
     * The write order is template, feedId, title, buttonText, the items list, then trackCode.
     * CREATOR reads in the same order, and trackCode is last and may be null.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(template)
        serializer.writeString(feedId)
        serializer.writeString(title)
        serializer.writeString(buttonText)
        serializer.writeStreamParcelableList(items)
        serializer.writeString(trackCode)
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other) {
            return true
        }
        // Exact class comparison, so an instance of a subclass never equals a Digest.
        if (Digest::class.java != other?.javaClass) {
            return false
        }
        other as Digest
        if (template != other.template) {
            return false
        }
        if (feedId != other.feedId) {
            return false
        }
        // Only the first item takes part in equality
        return items.firstOrNull() == other.items.firstOrNull()
    }

    /**
     * Mirrors equals: template hash times 31 plus feedId hash, then folded once more with the
     * first item's hash when there is one. Two digests that are both empty, or that share a first
     * item, therefore hash alike.
     */
    override fun hashCode(): Int
    {
        val result = template.hashCode() * 31 + feedId.hashCode()
        val firstItem = items.firstOrNull()
        if (firstItem != null) {
            return result * 31 + firstItem.hashCode()
        }
        return result
    }

    override fun toString(): String = "Digest(template=" + template + ", feedId=" + feedId + ", title=" + title + ", buttonText=" + buttonText + ", items=" + items + ", trackCode=" + trackCode + ")"

    val autoPlay: AutoPlay?
        get()
        {
            // Gives a value only when some item is big, its post has a first attachment, and that
            // attachment is a VideoAttachment with autoplay available. No big item, a null post
            // attachment list, or any other attachment type all give null.
            val attachment = items.firstOrNull { it.isBig }?.post?.attachments?.firstOrNull()
            if (attachment is VideoAttachment) {
                if (attachment.isAutoPlayAvailable) {
                    return attachment.autoPlay
                }
            }
            return null
        }

    /**
     * id equals fullId. For example, template "x" gives "digest_x" whatever feedId or items are.
     */
    override val id: String
        get()
        {
            return fullId
        }

    override val fullId: String
        get()
        {
            return "digest_" + template
        }

    /**
     * DigestItem equality covers both the post and the isBig flag, and hashCode combines them as
     * postHash * 31 + isBig hash.
     */
    class DigestItem(val post: Post, val isBig: Boolean) : Serializer.StreamParcelable {
        override fun serializeTo(serializer: Serializer) {
            serializer.writeStreamParcelable(post)
            serializer.writeBoolean(isBig)
        }

        override fun equals(other: Any?): Boolean
        {
            if (this === other) {
                return true
            }
            if (DigestItem::class.java != other?.javaClass) {
                return false
            }
            other as DigestItem
            if (post != other.post) {
                return false
            }
            return isBig == other.isBig
        }

        override fun hashCode(): Int
        {
            val postHash = post.hashCode()
            return postHash * 31 + isBig.hashCode()
        }

        override fun toString(): String = "DigestItem(post=" + post + ", isBig=" + isBig + ")"

        companion object
        {
            @JvmField
            val CREATOR: Serializer.Creator<DigestItem> = object : Serializer.Creator<DigestItem> {
                override fun createFromSerializer(serializer: Serializer): DigestItem
                {
                    // A null post read back throws through !!. The boolean is read after it,
                    // matching serializeTo.
                    val post = serializer.readStreamParcelable<Post>(Post::class.java.classLoader)!!
                    return DigestItem(post, serializer.readBoolean())
                }

                override fun newArray(size: Int): Array<DigestItem?>
                {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object
    {
        @JvmField
        val CREATOR: Serializer.Creator<Digest> = object : Serializer.Creator<Digest> {
            override fun createFromSerializer(serializer: Serializer): Digest
            {
                val template = serializer.readString()!!
                val feedId = serializer.readString()!!
                val title = serializer.readString()!!
                val buttonText = serializer.readString()!!
                // The list is read at the same position where serializeTo writes items, with
                // DigestItem.CREATOR building each element.
                val items = serializer.createTypedArrayList(DigestItem.CREATOR)!!
                // trackCode has no !!, because serializeTo may have written null for it.
                val trackCode = serializer.readString()
                return Digest(template, feedId, title, buttonText, items, trackCode)
            }

            override fun newArray(size: Int): Array<Digest?>
            {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(json: JSONObject, owners: SparseArray<Owner>?, ref: String?): Digest
        {
            // Unlike the required keys in AnimatedBlockEntry, missing text keys here do not throw,
            // because optString falls back to a default.
            val template = json.optString("template")

            val feedId = json.optString("feed_id")

            val title = json.optString("title")

            // Without main_post_ids the list is empty, so no item is marked big.
            val mainPostIds = json.optJSONArray("main_post_ids")?.toStringList() ?: emptyList()
            val buttonText = json.optString("button_text")
            val items = json.optJSONArray("items")
                ?.let { array ->
                    val posts = ArrayList<Post?>(array.length())
                    // Non-object array elements are skipped; posts that Post.parse returns as
                    // null are dropped by filterNotNull below.
                    for (i in 0 until array.length())
                        array.optJSONObject(i)?.let {
                            posts.add(
                                Post.parse(
                                    it,
                                    owners,
                                    ref
                                )
                            )
                        }

                    // The chain after this drops null posts, then wraps each post with isBig set
                    // by membership in mainPostIds. For example, mainPostIds ["a"] with posts
                    // whose fullIds are "a" and "b" gives big and not big. The result goes through
                    // DigestNormalizer, and a missing items array yields an empty list.
                    posts
                }
                ?.filterNotNull()
                ?.map { post -> DigestItem(post, mainPostIds.contains(post.fullId)) }
                ?.let { DigestNormalizer.normalize(it) }
                ?: emptyList()
            // optString with a null fallback returns null for a missing track_code, which fits the
            // nullable trackCode.
            return Digest(template, feedId, title, buttonText, items, json.optString("track_code", null))
        }
    }
}

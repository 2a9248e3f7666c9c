/*
 * Holds a newsfeed entry of tagged photos. fromJson builds it from a response object: it looks up
 * the publisher in a profile map keyed by source id and wraps each photo_tags item in a
 * PhotoAttachment. serializeTo and CREATOR write and read the same fields in the same order for
 * stream storage. The owner and attachments members simply expose publisher and items, while id
 * and fullId are derived only when items holds a single photo attachment. Equality and hashing
 * look only at postId, sourceId and date, so entries that differ only in items or count compare
 * equal.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import com.vk.dto.photo.Photo
import com.vtosters.lite.attachments.PhotoAttachment
import org.json.JSONObject

/**
 * count is kept apart from items because fromJson lets the response's own count field override the
 * number of parsed photos, so it can be larger than items.size.
 */
class PhotoTags(
    val postId: Int,
    val sourceId: Int,
    val publisher: Owner?,
    val date: Int,
    val items: ArrayList<Attachment>?,
    val count: Int
) : NewsEntry(), Ownable, WithAttachments {

    override val owner: Owner?
        get() = publisher

    override val attachments: List<Attachment>?
        get() = items

    override val layoutType: Int
        get() = 7

    /**
     * Yields "photo<ownerId>_<id>" only when items has exactly one element and that element is a
     * PhotoAttachment; e.g. ownerId 5 and id 42 give "photo5_42". A null, empty or multi-item
     * list, or a single non-photo item, yields an empty string.
     */
    override val fullId: String
        get() {
            val items = this.items
            if (items != null && items.size == 1) {
                val item = items.first()
                return if (item is PhotoAttachment) {
                    StringBuilder()
                            .append("photo")
                            .append(item.ownerId)
                            .append('_')
                            .append(item.id)
                            .toString()

                } else {
                    ""
                }
            }
            return ""
        }

    /**
     * Same rule as fullId without the "photo" prefix, so ownerId 5 and id 42 give "5_42", and
     * every other case gives an empty string.
     */
    override val id: String
        get() {
            val items = this.items
            if (items != null && items.size == 1) {
                val item = items.first()
                return if (item is PhotoAttachment) {
                    StringBuilder()
                            .append(item.ownerId)
                            .append('_')
                            .append(item.id)
                            .toString()

                } else {
                    ""
                }
            }
            return ""
        }

    /**
     * The write order here must match createFromSerializer field for field. A null items list is
     * written as size 0, so it reads back as an empty list, not null.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(postId)
        s.writeInt(sourceId)
        s.writeStreamParcelable(publisher)
        s.writeInt(date)
        val size: Int
        if (items != null) {
            size = items.size
        } else {
            size = 0
        }
        s.writeInt(size)
        for (i in 0 until size) {
            s.writeStreamParcelable(if (items != null) items[i] else null)
        }
        s.writeInt(count)
    }

    override fun toString(): String {
        return "PhotoTags(postId=$postId, sourceId=$sourceId, publisher=$publisher, date=$date, items=$items, count=$count)"
    }

    /**
     * Only postId, sourceId and date are compared; publisher, items and count play no part.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is PhotoTags
                && postId == other.postId && sourceId == other.sourceId && date == other.date)
    }

    /**
     * Mixes the same three fields that equals compares, so equal entries hash alike; e.g. postId
     * 1, sourceId 2, date 3 gives ((17*31+1)*31+2)*31+3 = 507473.
     */
    override fun hashCode(): Int {
        var result = 17
        result = result * 31 + postId
        result = result * 31 + sourceId
        result = result * 31 + date
        return result
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<PhotoTags> {
            public override fun createFromSerializer(s: Serializer): PhotoTags {
                val postId = s.readInt()
                val sourceId = s.readInt()
                val publisher = s.readStreamParcelable<Owner>(Owner::class.java.classLoader)
                val date = s.readInt()
                val size = s.readInt()
                // The list is presized to the stored size, and exactly that many attachments are
                // read back, matching the loop in serializeTo.
                val items = ArrayList<Attachment>(size)
                for (i in 0 until size) {
                    items.add(s.readStreamParcelable(Attachment::class.java.classLoader)!!)
                }
                val count = s.readInt()
                return PhotoTags(postId, sourceId, publisher, date, items, count)
            }

            public override fun newArray(size: Int): Array<PhotoTags?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(o: JSONObject, profiles: SparseArray<Owner>?): PhotoTags {
            val postId = o.optInt("post_id")
            val sourceId = o.optInt("source_id")
            // publisher is null when profiles is null or has no entry for sourceId.
            val publisher = profiles?.get(sourceId)
            val date = o.optInt("date")

            var photos: ArrayList<Attachment>? = null
            var count = 0
            val photoTagsObj = o.optJSONObject("photo_tags")
            if (photoTagsObj != null) {
                val itemsJa = photoTagsObj.optJSONArray("items") ?: null

                if (itemsJa != null) {
                    photos = ArrayList(itemsJa.length())
                    count = itemsJa.length()

                    // Slots that are not JSON objects are skipped, so photos can end up shorter
                    // than the array.
                    for (i in 0 until count) {
                        val photoObj = itemsJa.optJSONObject(i)
                        if (photoObj != null) {
                            val photo = Photo(photoObj)
                            photos.add(PhotoAttachment(photo))
                        }
                    }
                }

                if (photos != null) {
                    count = photos.size
                }

                // count first falls back to the number of photos actually parsed, then a count
                // field in photo_tags overrides it; e.g. 3 parsed items with "count": 10 gives 10.
                // Without photo_tags, count stays 0 and photos stays null.
                count = photoTagsObj.optInt("count", count)
            }

            return PhotoTags(postId, sourceId, publisher, date, photos, count)
        }
    }
}

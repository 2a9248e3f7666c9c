/*
 * Models a newsfeed entry of one or more photos, built from a single Photo (fromPhoto), from a
 * response object (fromJson) or from a serialized stream (CREATOR). Likes, reposts, the comment
 * count and the can-comment and can-repost flags all read and write through firstPhoto. So they
 * reflect and change that one Photo only, and they fall back to 0 or false when it is missing.
 * type becomes layoutType and is written first in serializeTo, whose field order CREATOR mirrors.
 * Equality and hashing use only postId, sourceId and date.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.CommentPreview
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import com.vk.dto.photo.Photo
import com.vtosters.lite.attachments.PhotoAttachment
import org.json.JSONObject

class Photos : NewsEntry, Likable, Ownable, WithAttachments {

    /**
     * Returned as layoutType. fromJson sets 9 for "wall_photo" entries and 1 for everything else,
     * including the comment-preview path, while fromPhoto always uses 9.
     */
    private val type: Int

    val postId: Int

    val sourceId: Int

    val publisher: Owner?

    val date: Int

    override val isPromoted: Boolean
        get() = false

    override val secondaryType: Int
        get() = 0

    val items: ArrayList<Attachment>?

    val firstPhoto: PhotoAttachment?
        get() {
            // firstOrNull() returns null on an empty list; the `?.` guards against a null list.
            // A deserialized entry with zero items yields null here.
            val item = items?.firstOrNull()
            return if (item is PhotoAttachment) {
                item
            } else {
                null
            }
        }

    /**
     * The getter gives 0 when there is no first PhotoAttachment or its photo is null. In those
     * cases the setter does nothing, so the value set is not seen by the next get; isLiked and
     * repostsCount follow the same pattern.
     */
    override var likes: Int
        get() {
            val photoAttachment = firstPhoto
            return if (photoAttachment != null) {
                val photo = photoAttachment.photo
                if (photo != null) {
                    photo.likes
                } else {
                    0
                }
            } else {
                0
            }
        }
        set(likes) {
            val photoAttachment = firstPhoto
            if (photoAttachment != null) {
                val photo = photoAttachment.photo
                if (photo != null) {
                    photo.likes = likes
                }
            }
        }


    override var isLiked: Boolean
        get() {
            val photoAttachment = firstPhoto
            return if (photoAttachment != null) {
                val photo = photoAttachment.photo
                photo != null && photo.isLiked
            } else {
                false
            }
        }
        set(isLiked) {
            val photoAttachment = firstPhoto
            if (photoAttachment != null) {
                val photo = photoAttachment.photo
                if (photo != null) {
                    photo.isLiked = isLiked
                }
            }
        }

    override var repostsCount: Int
        get() {
            val photoAttachment = firstPhoto
            return if (photoAttachment != null) {
                val photo = photoAttachment.photo
                if (photo != null) {
                    photo.reposts
                } else {
                    0
                }
            } else {
                0
            }
        }
        set(repostsCount) {
            val photoAttachment = firstPhoto
            if (photoAttachment != null) {
                val photo = photoAttachment.photo
                if (photo != null) {
                    photo.reposts = repostsCount
                }
            }
        }

    /**
     * Total reported by the response, which can exceed items.size; fromPhoto and the
     * comment-preview path set it to the number of attachments, 1.
     */
    val count: Int

    override val owner: Owner?
        get() = publisher

    /**
     * Non-null only on the comment-preview path of fromJson or when a caller passes it;
     * serializeTo stores it last.
     */
    val comment: CommentPreview?

    val title: String?
        get() = null

    /**
     * Needs exactly one item and a first PhotoAttachment with a non-null photo, and builds
     * "<ownerId>_<id>" from that Photo, e.g. "5_42". Every other case returns null, not the empty
     * string PhotoTags uses.
     */
    override val id: String?
        get() {
            val items = this.items
            if (items != null && items.size == 1) {
                val photoAttachment = firstPhoto
                if (photoAttachment != null) {
                    val p = photoAttachment.photo
                    if (p != null) {
                        return StringBuilder().apply {
                            append(p.ownerId)
                            append('_')
                            append(p.id)
                        }.toString()
                    }
                }
            }

            return null
        }

    /**
     * Both flags are false when there is no first photo; setCanComment writes only when that photo
     * exists.
     */
    override fun isCanComment(): Boolean {
        val attachment = firstPhoto
        return if (attachment != null) {
            val photo = attachment.photo
            photo != null && photo.canComment
        } else {
            false
        }
    }

    override fun setCanComment(isCanComment: Boolean) {
        val attachment = firstPhoto
        if (attachment != null) {
            val photo = attachment.photo
            if (photo != null) {
                photo.canComment = isCanComment
            }
        }
    }

    override fun isCanRepost(): Boolean {
        val attachment = firstPhoto
        return if (attachment != null) {
            val photo = attachment.photo
            photo != null && photo.canRepost
        } else {
            false
        }
    }

    constructor(type: Int, postId: Int, sourceId: Int, publisher: Owner?, date: Int, items: ArrayList<Attachment>?, count: Int, comment: CommentPreview? = null) {
        this.type = type
        this.postId = postId
        this.sourceId = sourceId
        this.publisher = publisher
        this.date = date
        this.items = items
        this.count = count
        this.comment = comment
    }


    /**
     * Write order: type, postId, sourceId, publisher, date, item count, the items, count, comment.
     * createFromSerializer reads the fields in that order, and a null items list comes back empty.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(type)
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
        s.writeStreamParcelable(comment)
    }

    override fun toString(): String {
        return "Photos(type=$type, postId=$postId, sourceId=$sourceId, publisher=$publisher, date=$date, items=$items, count=$count, comment=$comment)"
    }

    /**
     * type, items, count and comment are ignored, so a photo entry and a comment-preview entry
     * with the same three ids compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is Photos
                && postId == other.postId && sourceId == other.sourceId && date == other.date)
    }

    override fun hashCode(): Int {
        var result = 17
        result = result * 31 + postId
        result = result * 31 + sourceId
        result = result * 31 + date
        return result
    }


    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<Photos> = object : Serializer.Creator<Photos> {
            public override fun createFromSerializer(s: Serializer): Photos {
                val type = s.readInt()
                val postId = s.readInt()
                val sourceId = s.readInt()
                val publisher = s.readStreamParcelable<Owner>(Owner::class.java.classLoader)
                val date = s.readInt()
                val size = s.readInt()
                val items = ArrayList<Attachment>(size)
                for (i in 0 until size) {
                    // Reads back exactly as many attachments as serializeTo counted before the
                    // count and comment fields.
                    items.add(s.readStreamParcelable(Attachment::class.java.classLoader)!!)
                }
                val count = s.readInt()
                val comment: CommentPreview? = s.readStreamParcelable(CommentPreview::class.java.classLoader)
                return Photos(type, postId, sourceId, publisher, date, items, count, comment)
            }

            public override fun newArray(size: Int): Array<Photos?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Wraps one Photo as a single-item entry with count 1 and no comment preview. postId comes
         * from photo.postId and sourceId from photo.ownerId. The owner takes name, avatar and uid
         * from userProfile when present; otherwise only its uid is set to photo.ownerId.
         */
        fun fromPhoto(photo: Photo): Photos {

            val items = ArrayList<Attachment>().apply {
                add(PhotoAttachment(photo))
            }

            val owner = Owner().apply {
                if (photo.userProfile != null) {
                    setName(photo.userProfile!!.fullName)
                    setPhoto(photo.userProfile!!.photo)
                    setUid(photo.userProfile!!.id)
                } else {
                    setUid(photo.ownerId)
                }
            }

            // 9: wall photo entry
            val type = 9

            return Photos(type, photo.postId, photo.ownerId, owner, photo.date, items, 1, null)
        }

        /**
         * Picks between two shapes. If comments.list ends with an object that parses to a
         * CommentPreview, o itself is read as a single photo; otherwise o is read as a feed item
         * holding a photos block.
         */
        fun fromJson(o: JSONObject, profiles: SparseArray<Owner>?): Photos {

            val comments = o.optJSONObject("comments")
            val commentList = comments?.optJSONArray("list") ?: null
            // Takes the last element of comments.list. For an empty list the index is -1, so
            // optJSONObject returns null and no preview is built.
            val lastComment = commentList?.optJSONObject(commentList.length() - 1)
            val commentPreview = if (lastComment != null) CommentPreview.parse(lastComment, profiles) else null

            if (commentPreview != null) {
                val photo = Photo(o)
                val photos = ArrayList<Attachment>(1).apply {
                    add(PhotoAttachment(photo))
                }
                // Here postId is the photo's own id rather than a post_id field, type is fixed at
                // 1 and count is 1.
                return Photos(1, photo.id, photo.ownerId, profiles?.get(photo.ownerId), photo.date, photos, photos.size, commentPreview)
            } else {
                val type = when (o.optString("type")) {
                    "wall_photo" -> 9
                    else -> 1
                }
                val postId = o.optInt("post_id")
                val sourceId = o.optInt("source_id")
                val publisher = profiles?.get(sourceId)
                val date = o.optInt("date")

                var photos: ArrayList<Attachment>? = null
                var count = 0
                val photosObj = o.optJSONObject("photos")
                if (photosObj != null) {
                    val itemsJa = photosObj.optJSONArray("items") ?: null

                    if (itemsJa != null) {
                        photos = ArrayList(itemsJa.length())
                        count = itemsJa.length()

                        for (i in 0 until count) {
                            val photoObj = itemsJa.optJSONObject(i)
                            if (photoObj != null) {
                                val photo = Photo(photoObj)
                                // Each parsed photo is stamped with the entry's post_id, so every
                                // attachment carries the id of the post that holds it.
                                photo.postId = postId
                                photos!!.add(PhotoAttachment(photo))
                            }
                        }
                    }

                    if (photos != null) {
                        count = photos.size
                    }

                    // As in PhotoTags, count falls back to the number of parsed photos, and a
                    // count field in photos overrides it; e.g. 2 parsed items with "count": 7
                    // gives 7.
                    count = photosObj.optInt("count", count)
                }

                return Photos(type, postId, sourceId, publisher, date, photos, count)
            }
        }
    }

    /**
     * Same single-item rule as id, with a "photo" prefix, e.g. "photo5_42"; every other case
     * returns null.
     */
    override val fullId: String?
        get() {
            val items = this.items
            if (items != null && items.size == 1) {
                val photoAttachment = firstPhoto
                if (photoAttachment != null) {
                    val p = photoAttachment.photo
                    if (p != null) {
                        return StringBuilder().apply {
                            append("photo")
                            append(p.ownerId)
                            append('_')
                            append(p.id)
                        }.toString()
                    }
                }
            }

            return null
        }

    override val attachments: List<Attachment>?
        get() = items

    override val layoutType: Int
        get() = type

    /**
     * Reads the comment count from the first photo and returns 0 when it is missing;
     * setCommentsCount writes only when that photo exists.
     */
    override fun getCommentsCount(): Int {
        val attachment = firstPhoto
        if (attachment != null) {
            val photo = attachment.photo
            if (photo != null) {
                return photo.comments
            }
        }
        return 0
    }

    override fun setCommentsCount(commentsCount: Int) {
        val attachment = firstPhoto
        if (attachment != null) {
            val photo = attachment.photo
            if (photo != null) {
                photo.comments = commentsCount
            }
        }
    }

    override fun setViewsCount(viewsCount: Int) {
    }

    override fun setCommentsEnabled(isCanComment: Boolean) {
    }

}

/*
 * Models a newsfeed entry that holds a list of video attachments. Nearly all per-video state
 * (likes, comments, reposts, access key) is read from and written to the VideoFile of the first
 * item, and only when that item is a VideoAttachment. Instances come from three places: fromJson,
 * which accepts two JSON shapes; create, which wraps a single VideoFile; and the Serializer
 * CREATOR, which must read fields in the same order serializeTo writes them. Equality and hashing
 * cover only sourceId, items and date.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.common.VideoFile
import com.vk.dto.common.VideoFileFactory
import com.vk.dto.newsfeed.CommentPreview
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import com.vtosters.lite.attachments.VideoAttachment
import org.json.JSONObject

class Videos(
        val sourceId: Int,
        val publisher: Owner?,
        val date: Int,
        val items: ArrayList<Attachment>?,
        val comment: CommentPreview? = null) : NewsEntry(), Likable, Ownable, WithAttachments {

    override val attachments: MutableList<Attachment>?
        get() = items

    /**
     * Only the first item is checked. When items is null or empty, or the first item is not a
     * VideoAttachment, this is null, and every delegating getter below falls back to false, 0 or
     * null while every setter does nothing.
     */
    val videoAttachment: VideoAttachment?
        get() = items?.firstOrNull() as? VideoAttachment

    override val owner: Owner? get() = publisher

    fun setUnused(status: Boolean) {

    }

    fun isCommentable(): Boolean = videoAttachment?.videoFile?.mCommentable ?: false

    fun isRepostable(): Boolean = videoAttachment?.videoFile?.isRepostable ?: false

    fun isDisabled(): Boolean = videoAttachment?.videoFile?.contentRestricted ?: false

    fun getCommentCount(): Int = videoAttachment?.videoFile?.mCommentCount ?: 0

    /**
     * Non-null only when there is exactly one item and it is a VideoAttachment. For example,
     * ownerId -5 and videoId 12 give "video-5_12".
     */
    override val fullId: String? get() = items?.let { items ->
        if (items.size == 1) videoAttachment?.let { attachment ->
            "video${attachment.videoFile.ownerId}_${attachment.videoFile.videoId}"
        }
        else null
    }

    /**
     * Follows the same rule as fullId but has no prefix, so the same example gives "-5_12".
     */
    override val id: String? get() = items?.let { items ->
        if (items.size == 1) videoAttachment?.let { attachment ->
            "${attachment.videoFile.ownerId}_${attachment.videoFile.videoId}"
        }
        else null
    }

    override val layoutType: Int get() = 2

    fun setCommentCount(commentCount: Int) {
        videoAttachment?.videoFile?.mCommentCount = commentCount
    }

    fun getUserLikes(): Int = videoAttachment?.videoFile?.mUserLikes ?: 0

    fun setUserLikes(userLikes: Int) {
        videoAttachment?.videoFile?.mUserLikes = userLikes
    }

    fun getAccessKey(): String? = videoAttachment?.videoFile?.accessKey

    /**
     * Reads and writes only the first attachment's file. The setter does nothing when there is no
     * video attachment.
     */
    override var repostsCount: Int
        get() = videoAttachment?.videoFile?.mRepostCount ?: 0
        set(repostCount) {
            videoAttachment?.videoFile?.mRepostCount = repostCount
        }

    fun setCommentable(commentable: Boolean) {
        videoAttachment?.videoFile?.mCommentable = commentable
    }

    override var isLiked: Boolean
        get() = videoAttachment?.videoFile?.isLiked ?: false
        set(isLiked) {
            videoAttachment?.let { attachment ->
                attachment.videoFile?.let {
                    // The progress is reset to 0 before the like flag changes, both here and on
                    // the autoplay copy below.
                    it.setProgress(0L)
                    it.isLiked = isLiked
                }
                // The autoplay may hold a separate copy of the video file
                val videoFile = attachment.autoPlay?.videoFile
                // This is an identity comparison, so an autoplay that shares the same VideoFile
                // object is not reset and updated a second time.
                if (videoFile !== attachment.videoFile) {
                    attachment.autoPlay?.videoFile?.let {
                        it.setProgress(0L)
                        it.isLiked = isLiked
                    }
                }
            }
        }

    override var likes: Int
        get() = videoAttachment?.videoFile?.likeCount ?: 0
        set(likesCount) {
            videoAttachment?.let { attachment ->
                attachment.videoFile.likeCount = likesCount
                // Unlike isLiked, this count is written to the autoplay file without an identity
                // check; a shared object just receives the same value twice.
                attachment.autoPlay?.videoFile?.likeCount = likesCount
            }
        }

    /**
     * Fields are written in this order: sourceId, publisher, date, item count, each item, then
     * comment. CREATOR reads them in exactly this order, so a change to one needs the same change
     * in the other. A null items list is written as count 0 and reads back as an empty list.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(sourceId)
        s.writeStreamParcelable(publisher)
        s.writeInt(date)
        val size = items?.size ?: 0
        s.writeInt(size)
        for (i in 0 until size) {
            s.writeStreamParcelable(items?.get(i))
        }
        s.writeStreamParcelable(comment)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Videos) return false

        if (sourceId != other.sourceId) return false
        // When this.items is null, the safe call yields null rather than true, so the entry is
        // unequal to any other Videos instance, even one whose items are also null.
        if (items?.equals(other.items) != true) return false
        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 17
        // Mixes the same three fields that equals compares, so entries that are equal also hash
        // alike.
        result = 31 * result + (items?.hashCode() ?: 0)
        result = 31 * result + sourceId
        result = 31 * result + date
        return result
    }

    override fun toString(): String {
        return "Videos(sourceId=$sourceId, publisher=$publisher, date=$date, items=$items, comment=$comment)"
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<Videos> {
            override fun createFromSerializer(s: Serializer): Videos {
                val sourceId = s.readInt()
                val publisher: Owner? = s.readStreamParcelable(Owner::class.java.classLoader)
                val date = s.readInt()
                val count = s.readInt()
                val items = ArrayList<Attachment>(count)
                for (i in 0 until count) {
                    // Each item is asserted non-null, so a null item in the stream throws here.
                    items.add(s.readStreamParcelable<Attachment>(Attachment::class.java.classLoader)!!)
                }
                val comment: CommentPreview? = s.readStreamParcelable(CommentPreview::class.java.classLoader)
                return Videos(sourceId, publisher, date, items, comment)
            }

            override fun newArray(size: Int) = arrayOfNulls<Videos>(size)
        }

        @JvmStatic
        fun create(file: VideoFile): Videos {
            return Videos(file.ownerId,
                    Owner().apply {
                        name = file.ownerName
                        photo = file.ownerPhoto
                        uid = if (file.groupId > 0) file.groupId else file.ownerId
                    },
                    file.date,
                    ArrayList<Attachment>(1).apply { add(VideoAttachment(file)) })
        }

        /**
         * Handles two shapes. Without a usable comment preview, json is a feed item with
         * source_id, date and video.items. With one, json is itself a single video object.
         */
        fun fromJson(json: JSONObject, owners: SparseArray<Owner>?): Videos {
            // The preview is built from the last comment in the list
            val comment = json.optJSONObject("comments")
                    ?.optJSONArray("list")
                    ?.let { it.optJSONObject(it.length() - 1) }
                    ?.let { CommentPreview.parse(it, owners) }
            // A missing or empty comment list leads to optJSONObject(-1), which returns null, so
            // this feed-item branch is taken.
            return if (comment == null) {
                val sourceId = json.optInt("source_id")
                Videos(
                        sourceId,
                        owners?.get(sourceId),
                        json.optInt("date"),
                        json.optJSONObject("video")
                                ?.optJSONArray("items")
                                ?.let { items ->
                                    val size = items.length()
                                    ArrayList<Attachment>(size).apply {
                                        (0 until size).forEach {
                                            // Array entries that are not objects are skipped. When
                                            // owners holds the video's ownerId, that owner's name
                                            // and photo are copied onto the file.
                                            items.optJSONObject(it)?.let {
                                                VideoFileFactory.create(it).let { videoFile ->
                                                    owners?.get(videoFile.ownerId)?.let {
                                                        videoFile.ownerName = it.name
                                                        videoFile.ownerPhoto = it.photo
                                                    }
                                                    add(VideoAttachment(videoFile))
                                                }
                                            }
                                        }
                                    }
                                }
                )
            } else {
                val videoFile = VideoFileFactory.create(json)
                val item = ArrayList<Attachment>(1)
                item.add(VideoAttachment(videoFile))
                // The count comes from comments.count and defaults to 0 when that is absent.
                videoFile.mCommentCount = json.optJSONObject("comments")?.optInt("count")
                        ?: 0
                // In this shape, sourceId and the publisher lookup key on the video's ownerId, not
                // on source_id.
                Videos(videoFile.ownerId, owners?.get(videoFile.ownerId), videoFile.date, item, comment)
            }
        }
    }
}

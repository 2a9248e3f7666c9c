/*
 * Models a wall post in the feed and reads it from API JSON or from a stream. parse fills the
 * constructor from the post object and the owners map, then sets flags and activity. The CREATOR
 * reads the constructor values in the order serializeTo writes them, then sets the same two
 * properties. The comment count and favourite flag are private fields behind the Likable and
 * Favable methods. id and fullId are built from the owner and post ids, which alone decide
 * equality.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.common.VideoFile
import com.vk.dto.fave.Favable
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import com.vk.dto.newsfeed.activities.LikesActivity
import com.vk.dto.photo.Photo
import com.vtosters.lite.attachments.PhotoAttachment
import com.vtosters.lite.attachments.VideoAttachment
import org.json.JSONObject

/**
 * A wall post in a feed, with its owner, attachments and counters; sourceFrom tells which feed
 * showed it. Two posts are equal when owner and post id are.
 */
data class Post(
    val ownerId: Int,
    val postId: Int,
    val text: String?,
    val sourceFrom: SourceFrom = SourceFrom.None,
    val date: Int = 0,
    override val owner: Owner? = null,
    override val attachments: ArrayList<Attachment> = ArrayList(),
    override var likes: Int = 0,
    override var isLiked: Boolean = false,
    override var repostsCount: Int = 0,
    private var comments: Int = 0,
    private var faved: Boolean = false
) : NewsEntry(), Ownable, Likable, WithAttachments, Favable {

    /**
     * Stored by name and read back with valueOf, so a renamed constant makes streams holding the
     * old name fail to read. parse never sets it, leaving None.
     */
    enum class SourceFrom { None, Discover }

    /** The post's flags from the server, a bit set. */
    class Flags(val value: Int) {
        /**
         * True only when every bit of flag is set: value 6 has flag 2 but not flag 3.
         */
        fun has(flag: Int): Boolean = value and flag == flag
    }

    /**
     * Null stands for no flags; serializeTo writes it as 0, and both readers turn 0 back into
     * null.
     */
    var flags: Flags? = null

    /** What the user's friends did with the post (liked it), shown above it. */
    var activity: LikesActivity? = null

    override val layoutType: Int
        get() = 0

    /**
     * A feed item with source_id -1 and post_id 7 gets id "-1_7" and fullId "wall-1_7".
     */
    override val id: String
        get() = "${ownerId}_$postId"

    override val fullId: String
        get() = "wall$id"

    val numericId: Int
        get() = postId

    /**
     * Overrides the Likable default, which answers 0 and ignores the setter, so a Post keeps its
     * count. isCanComment is not overridden and stays false.
     */
    override fun getCommentsCount(): Int = comments

    override fun setCommentsCount(commentsCount: Int) {
        comments = commentsCount
    }

    override fun isFaved(): Boolean = faved

    override fun setFaved(favorite: Boolean) {
        faved = favorite
    }

    /**
     * Replaces the data class equality, which would also compare text, counters and the rest, so
     * copies with changed counters stay equal.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is Post && other.ownerId == ownerId && other.postId == postId

    /**
     * Mixes the same two ids as equals: owner -1 and post 5 give -26.
     */
    override fun hashCode(): Int = 31 * ownerId + postId

    override fun serializeTo(s: Serializer) {
        s.writeInt(ownerId)
        s.writeInt(postId)
        s.writeString(text)
        s.writeString(sourceFrom.name)
        s.writeInt(date)
        s.writeStreamParcelable(owner)
        s.writeStreamParcelableList(attachments)
        s.writeInt(likes)
        s.writeBoolean(isLiked)
        s.writeInt(repostsCount)
        s.writeInt(comments)
        s.writeBoolean(faved)
        s.writeInt(flags?.value ?: 0)
        s.writeStreamParcelable(activity)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<Post> = object : Serializer.Creator<Post> {
            // Positional arguments follow the write order from ownerId to faved; flags and
            // activity come last, as they are written after faved.
            override fun createFromSerializer(s: Serializer): Post = Post(
                s.readInt(), s.readInt(), s.readString(), SourceFrom.valueOf(s.readString()!!), s.readInt(),
                s.readStreamParcelable(Owner::class.java.classLoader),
                s.readArrayList<Attachment>(Attachment::class.java.classLoader) ?: ArrayList(),
                s.readInt(), s.readBoolean(), s.readInt(), s.readInt(), s.readBoolean()
            ).apply {
                flags = s.readInt().takeIf { it != 0 }?.let { Flags(it) }
                activity = s.readStreamParcelable(LikesActivity::class.java.classLoader)
            }

            override fun newArray(size: Int): Array<Post?> = arrayOfNulls(size)
        }

        /**
         * Reads a wall post or a feed item: feed items name the owner "source_id" and the post
         * "post_id". The owner comes from owners by that id. Photos and videos become attachments;
         * other attachment types are left out. Null when the post has no id.
         */
        @JvmStatic
        fun parse(json: JSONObject, owners: SparseArray<Owner>?, ref: String?): Post? {
            // "post_id" wins over "id"; with neither, the id is 0 and no post is returned.
            val postId = json.optInt("post_id", json.optInt("id"))
            if (postId == 0) return null
            // Missing both keys gives owner id 0.
            val ownerId = json.optInt("source_id", json.optInt("owner_id"))
            val attachments = ArrayList<Attachment>()
            val array = json.optJSONArray("attachments")
            for (i in 0 until (array?.length() ?: 0)) {
                // Entries that are not objects, and photo or video entries without their inner
                // object, are skipped.
                val a = array!!.optJSONObject(i) ?: continue
                when (a.optString("type")) {
                    "photo" -> a.optJSONObject("photo")?.let { attachments.add(PhotoAttachment(Photo(it))) }
                    "video" -> a.optJSONObject("video")?.let { attachments.add(VideoAttachment(VideoFile(it))) }
                }
            }
            // Without a likes object the count is 0 and isLiked is false, since null never equals
            // 1.
            val likes = json.optJSONObject("likes")
            return Post(
                ownerId, postId, json.optString("text"),
                date = json.optInt("date"),
                owner = owners?.get(ownerId),
                attachments = attachments,
                likes = likes?.optInt("count") ?: 0,
                isLiked = likes?.optInt("user_likes") == 1,
                repostsCount = json.optJSONObject("reposts")?.optInt("count") ?: 0,
                comments = json.optJSONObject("comments")?.optInt("count") ?: 0,
                faved = json.optBoolean("is_favorite")
            ).apply {
                // Absent flags read as 0 and so stay null.
                flags = json.optInt("flags").takeIf { it != 0 }?.let { Flags(it) }
                // Users that the owners map lacks become null entries in the activity, which its
                // serializeTo drops.
                activity = json.optJSONObject("activity")?.let { LikesActivity.parse(it, owners) }
            }
        }
    }
}

/*
 * Models one article of a grouped-news block: fromJson fills it from an article object plus the
 * track code and block type handed down by LatestNews.fromJson, and serializeTo with CREATOR keep
 * a fixed field order. Items are identified by owner and post id, both for equality and for the id
 * and fullId strings, and trackOpened reports an opening through Analytics.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vtosters.lite.data.Analytics

import org.json.JSONObject

class LatestNewsItem(val image: Image?, val postId: Int, val title: String, val date: Int,
                     val ownerId: Int, val sourceTitle: String?, var trackCode: String?, var blockType: Int) : NewsEntry() {

    /**
     * Joins owner and post id with an underscore, e.g. ownerId -1 and postId 5 give "-1_5".
     */
    override val id: String? = "$ownerId" + '_' + "$postId"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<LatestNewsItem> {

            override fun newArray(size: Int): Array<LatestNewsItem?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): LatestNewsItem {
                // Reads in serializeTo's order; title must have been written non-null or the !!
                // throws.
                return LatestNewsItem(s.readParcelable(Image::class.java.classLoader), s.readInt(), s.readString()!!, s.readInt(), s.readInt(), s.readString(), s.readString(), s.readInt())
            }

        }

        /**
         * The image comes from the images array and the source title from the nested source
         * object, each null when missing.
         */
        fun fromJson(json: JSONObject, track: String?, blockType: Int) = LatestNewsItem(json.optJSONArray("images")?.let { it -> Image(it) }, json.optInt("post_id"), json.optString("title"),
                json.optInt("date"), json.optInt("owner_id"), json.optJSONObject("source")?.optString("title"), track, blockType)

        // Reports that the item was opened
        fun trackOpened(item: LatestNewsItem) {
            Analytics.event("grouped_news_action").run {
                put("type", item.blockType)
                // Sends id, such as "-1_5", not the "wall"-prefixed fullId.
                put("post_id", item.id)
                put("action", "opened")
                put("track_code", item.trackCode)
                send()
            }
        }
    }

    override val fullId: String?
        get() = "wall" + "$ownerId" + '_' + "$postId"

    override fun serializeTo(s: Serializer) {
        s.writeParcelable(image)
        s.writeInt(postId)
        s.writeString(title)
        s.writeInt(date)
        s.writeInt(ownerId)
        s.writeString(sourceTitle)
        s.writeString(trackCode)
        s.writeInt(blockType)
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + ownerId
        result = 31 * result + postId
        return result
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is LatestNewsItem -> false
            else -> {
                ownerId == other.ownerId && postId == other.postId
            }
        }
    }

    override val layoutType: Int
        get() = 20
}

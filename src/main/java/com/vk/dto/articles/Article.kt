package com.vk.dto.articles

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

/**
 * A longread article, with the owner it was published by when known. Equal by owner and id.
 */
class Article(
    val id: Int,
    val ownerId: Int,
    val title: String?,
    val subtitle: String?,
    val url: String?,
    val accessKey: String?,
    val views: Int,
    val owner: Owner?
) : Serializer.StreamParcelableAdapter() {

    val numericId: Long get() = id.toLong()

    /** The article's cover photo, when it has one. */
    var image: Image? = null

    /** The cover's size nearest to the width. */
    fun getImageUrl(width: Int): String? = image?.findNearestWidth(width)?.url

    /**
     * The write order here is the stream format. CREATOR reads the same fields in the same order,
     * so a change to one needs the same change in the other. The image goes last because the
     * constructor does not take it.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeString(subtitle)
        s.writeString(url)
        s.writeString(accessKey)
        s.writeInt(views)
        s.writeStreamParcelable(owner)
        s.writeStreamParcelable(image)
    }

    /**
     * Title, views and the rest do not count, so two copies of one article with different counters
     * are equal.
     */
    override fun equals(other: Any?) = other is Article && other.id == id && other.ownerId == ownerId

    /**
     * Uses the same two fields as equals, e.g. owner 2 and id 5 give 31 * 2 + 5 = 67.
     */
    override fun hashCode() = 31 * ownerId + id

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Article> {
            // The image is set after construction from the final field of the stream, matching its
            // last place in serializeTo.
            override fun createFromSerializer(s: Serializer) = Article(
                s.readInt(), s.readInt(), s.readString(), s.readString(), s.readString(), s.readString(), s.readInt(),
                s.readStreamParcelable(Owner::class.java.classLoader)
            ).also { it.image = s.readStreamParcelable(Image::class.java.classLoader) }

            override fun newArray(size: Int) = arrayOfNulls<Article>(size)
        }

        /** True for a URL already built for the article web view (it has web_view), which loads as it is. */
        @JvmStatic
        fun isFullArticleUrl(url: String) = android.net.Uri.parse(url).getQueryParameter("web_view") != null

        /**
         * A missing id, owner_id or views gives 0, and a missing text gives null. The image is set
         * only when "photo" holds a "sizes" array.
         */
        @JvmStatic
        fun parse(json: JSONObject, owner: Owner?) = Article(
            json.optInt("id"),
            json.optInt("owner_id"),
            json.optString("title", null),
            json.optString("subtitle", null),
            json.optString("view_url", null),
            json.optString("access_key", null),
            json.optInt("views"),
            owner
        ).also { a -> a.image = json.optJSONObject("photo")?.optJSONArray("sizes")?.let { Image(it) } }
    }
}

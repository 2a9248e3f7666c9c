package com.vk.dto.attachments

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.fave.Favable
import com.vk.dto.newsfeed.AwayLink
import com.vk.dto.newsfeed.Owner
import com.vk.dto.photo.Photo
import org.json.JSONException
import org.json.JSONObject

/**
 * A link shown as a card: title, description and caption (the site), the link itself, a button,
 * a picture, and what the card knows of the page behind it. Equal when link, title, description
 * and caption are, as one page met twice is one card.
 */
open class SnippetAttachment(
    override val title: String,
    val description: String,
    val caption: String,
    val link: AwayLink,
    val buttonText: String,
    val photo: Photo?,
    val buttonLink: AwayLink?,
    val previewPage: String?,
    val trackCode: String?,
    val target: String?,
    val rating: Float,
    val reviewsCount: Int?,
    val price: String?,
    var viewed: Boolean,
    val ampUrl: String?,
    val isAmp: Boolean,
    val articleUrl: String?,
    val isArticle: Boolean
) : Attachment(), Favable {

    /** Whether the link is in the user's bookmarks; the server answers it with the link, so it is not stored. */
    private var faved = false

    override fun isFaved() = faved

    override fun setFaved(favorite: Boolean) {
        faved = favorite
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(description)
        s.writeString(caption)
        s.writeStreamParcelable(link)
        s.writeString(buttonText)
        s.writeStreamParcelable(photo)
        s.writeStreamParcelable(buttonLink)
        s.writeString(previewPage)
        s.writeString(trackCode)
        s.writeString(target)
        s.writeFloat(rating)
        s.writeNullableInt(reviewsCount)
        s.writeString(price)
        s.writeBoolean(viewed)
        s.writeString(ampUrl)
        s.writeBoolean(isAmp)
        s.writeString(articleUrl)
        s.writeBoolean(isArticle)
    }

    override fun equals(other: Any?) = other is SnippetAttachment && link == other.link && title == other.title &&
            description == other.description && caption == other.caption

    override fun hashCode() = ((link.hashCode() * 31 + title.hashCode()) * 31 + description.hashCode()) * 31 + caption.hashCode()

    override fun toString() = "SnippetAttachment(title=$title, link=${link.url})"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<SnippetAttachment> {
            override fun createFromSerializer(s: Serializer) = SnippetAttachment(
                s.readString() ?: "", s.readString() ?: "", s.readString() ?: "",
                s.readStreamParcelable<AwayLink>(AwayLink::class.java.classLoader) ?: AwayLink(null),
                s.readString() ?: "",
                s.readStreamParcelable<Photo>(Photo::class.java.classLoader),
                s.readStreamParcelable<AwayLink>(AwayLink::class.java.classLoader),
                s.readString(), s.readString(), s.readString(), s.readFloat(), s.readNullableInt(), s.readString(),
                s.readBoolean(), s.readString(), s.readBoolean(), s.readString(), s.readBoolean()
            )

            override fun newArray(size: Int) = arrayOfNulls<SnippetAttachment>(size)
        }

        /**
         * Reads a "link" object of the API. A missing object or "url" throws; the owners are not
         * needed by the card itself and may be null. Texts that are absent are empty.
         */
        @JvmStatic
        fun parse(json: JSONObject?, owners: SparseArray<Owner>?): SnippetAttachment {
            if (json == null || !json.has("url")) throw JSONException("link without url")
            val button = json.optJSONObject("button")
            val product = json.optJSONObject("product")
            val amp = json.optJSONObject("amp")
            return SnippetAttachment(
                json.optString("title"),
                json.optString("description"),
                json.optString("caption"),
                AwayLink(json.getString("url")),
                button?.optString("title") ?: "",
                json.optJSONObject("photo")?.let { Photo(it) },
                button?.optJSONObject("action")?.optString("url")?.let { AwayLink(it) },
                json.optString("preview_page").takeIf { it.isNotEmpty() },
                json.optString("track_code").takeIf { it.isNotEmpty() },
                button?.optJSONObject("action")?.optString("target")?.takeIf { it.isNotEmpty() },
                json.optJSONObject("rating")?.optDouble("stars", 0.0)?.toFloat() ?: 0f,
                json.optJSONObject("rating")?.optInt("reviews_count"),
                product?.optJSONObject("price")?.optString("text"),
                json.optBoolean("is_favorite_viewed"),
                amp?.optString("url"),
                amp != null,
                json.optJSONObject("article")?.optString("view_url"),
                json.has("article")
            ).also { it.setFaved(json.optBoolean("is_favorite")) }
        }
    }
}

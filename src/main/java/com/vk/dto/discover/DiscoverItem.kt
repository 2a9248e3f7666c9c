/*
 * Describes one block of the discover feed. parse builds it from a discover.get block, resolving
 * posts, articles, experts and stories through the owners map and calling itself for nested blocks
 * under "items"; serializeTo and CREATOR carry it through a stream. The template decides how the
 * block is drawn and whether it may be removed, and the other fields hold only what that template
 * uses, defaulting to null, empty or false. stableId and isHidden are not constructor parameters:
 * their setters or the creator set them afterwards, and they travel last in the stream.
 */
package com.vk.dto.discover

import android.graphics.Color
import android.graphics.RectF
import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.discover.DiscoverLayoutParams
import com.vk.discover.Experts
import com.vk.dto.articles.Article
import com.vk.dto.common.Attachment
import com.vk.dto.common.Image
import com.vk.dto.common.VerifyInfo
import com.vk.dto.discover.carousel.Carousel
import com.vk.dto.newsfeed.WithAttachments
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.Stories
import com.vk.dto.stories.model.StoriesContainer
import com.vtosters.lite.attachments.PodcastAttachment
import com.vk.dto.newsfeed.ButtonAction
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vtosters.lite.attachments.ArticleAttachment
import org.json.JSONArray
import org.json.JSONObject

/** One block of the discover feed, laid out by its template. */
class DiscoverItem(
    private var templateValue: Template,
    val title: String?,
    val text: String?,
    private val image: Image?,
    val trackCode: String?,
    val entry: NewsEntry? = null,
    val layoutParams: DiscoverLayoutParams = DiscoverLayoutParams(),
    /** What a tap on the block does (a link to open). */
    val action: ButtonAction? = null,
    val contentType: ContentType = ContentType.WALL_POST_SINGLE,
    val info: Info? = null,
    val experts: Experts? = null,
    val articleAttachment: ArticleAttachment? = null,
    val hashTags: List<HashTag>? = null,
    /** The part of the image a cropped preview keeps in view (fractions of its size). */
    val cropRect: RectF? = null,
    val mediaType: Image.ConvertToImage.Type? = null,
    val badgeText: String? = null,
    val isDisabled: Boolean = false,
    /** The blocks of a group block (e.g. the articles of an articles block). */
    val items: List<DiscoverItem>? = null,
    val carousel: Carousel? = null,
    /** The stories circles of a stories block; a lazy block has none until they are loaded. */
    var stories: List<StoriesContainer>? = null,
    /** What a lazy stories block asks stories.getDiscover for. */
    val discoverId: String? = null,
    val style: Style = Style(false),
    val altText: CharSequence? = null,
    /** The text is cut with "more" even when it would fit. */
    val ellipsizeAlways: Boolean = false,
    val buttonText: String? = null,
    val buttonCount: Int = 0
) : Serializer.StreamParcelableAdapter() {

    /** How a block is drawn: a stories block with a background stands out as a header. */
    class Style(val hasBackground: Boolean)

    /** The block's id in a list: its stable id. */
    val id: Long get() = stableId

    /** The entry's first attachment, which a media block shows. */
    val attachment: Attachment? get() = (entry as? WithAttachments)?.attachments?.firstOrNull()

    /**
     * Null unless the entry's first attachment is a podcast; a block without an entry or
     * attachments also gives null.
     */
    val podcastAttachment: PodcastAttachment? get() = attachment as? PodcastAttachment

    /** The badges of the post's owner. */
    val verifyInfo: VerifyInfo get() = (entry as? Post)?.owner?.verifyInfo ?: VerifyInfo()

    /** The track code that actions on the block (a like) are reported with. */
    val refer: String? get() = trackCode

    /**
     * Stays 0 until setStableId or the creator sets it, since parse never does; id reads this same
     * value.
     */
    var stableId: Long = 0
        private set
    /**
     * Changed only through setHidden or the creator, and kept when the block is serialized.
     */
    var isHidden: Boolean = false
        private set

    val template: Template get() = templateValue

    val article: Article? get() = articleAttachment?.article

    /**
     * Each template is matched by its JSON key; feedback defaults to true, and the seven passed
     * false (TITLE, INFO, HASHTAGS, STORIES, LAZY_STORIES, SHEET, EXPERTS) are those hasFeedback
     * reports as only hideable.
     */
    enum class Template(val key: String, private val feedback: Boolean = true) {
        TITLE("title", false),
        INFO("info", false),
        POST_TEXT("post_text"),
        POST_MEDIA("post_media"),
        GRID_MEDIA("grid_media"),
        LIVE("live"),
        HASHTAGS("hashtags", false),
        STORIES("stories", false),
        LAZY_STORIES("lazy_stories", false),
        ARTICLES("articles"),
        ARTICLE("article"),
        SHEET("sheet", false),
        CAROUSEL("carousel"),
        GAMES_CAROUSEL("games_carousel"),
        EXPERTS("experts", false),
        PODCAST("podcast"),
        ADS_COMPACT("ads_compact");

        /** A block with feedback may be removed from the list; any other is only hidden. */
        fun hasFeedback(): Boolean = feedback

        companion object {
            /**
             * An absent or unknown key gives POST_TEXT instead of an error, so
             * {"template":"banner"} is drawn as a text post.
             */
            fun fromKey(key: String?): Template = values().firstOrNull { it.key == key } ?: POST_TEXT
        }
    }

    /** What a post block shows besides its text. */
    enum class ContentType(val key: String) {
        VIDEO("video"),
        GIF("gif"),
        WALL_POST_LINKS("wall_post_links"),
        WALL_POST_SINGLE("wall_post_single");

        companion object {
            /**
             * An absent or unknown key gives WALL_POST_SINGLE, the same value the constructor
             * defaults to.
             */
            fun fromKey(key: String?): ContentType = values().firstOrNull { it.key == key } ?: WALL_POST_SINGLE
        }
    }

    /** An info block: a title and subtitle in textColor over an image, with an icon. */
    class Info(val title: String?, val subtitle: String?, val textColor: Int, val image: Image?, val icon: Image) :
        Serializer.StreamParcelableAdapter() {
        /**
         * Written in the order the creator reads: title, subtitle, color, image, icon. The icon is
         * non-null, so both parse and the creator put Image.EMPTY in its place when it is missing.
         */
        override fun serializeTo(s: Serializer) {
            s.writeString(title)
            s.writeString(subtitle)
            s.writeInt(textColor)
            s.writeStreamParcelable(image)
            s.writeStreamParcelable(icon)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Info> = object : Serializer.Creator<Info> {
                override fun createFromSerializer(s: Serializer) = Info(s.readString(), s.readString(), s.readInt(),
                    s.readStreamParcelable(Image::class.java.classLoader),
                    s.readStreamParcelable(Image::class.java.classLoader) ?: Image.EMPTY)

                override fun newArray(size: Int): Array<Info?> = arrayOfNulls(size)
            }

            /**
             * text_color goes through Color.parseColor, which takes forms such as "#RRGGBB",
             * "#AARRGGBB" or a color name and throws IllegalArgumentException on anything else, so
             * one bad color fails the whole block's parse; an absent or empty value gives white.
             * The image and icon are read only when their keys hold arrays.
             */
            fun parse(json: JSONObject) = Info(json.optString("title").takeIf { it.isNotEmpty() },
                json.optString("subtitle").takeIf { it.isNotEmpty() },
                json.optString("text_color").takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) } ?: Color.WHITE,
                json.optJSONArray("image")?.let { Image(it) }, json.optJSONArray("icon")?.let { Image(it) } ?: Image.EMPTY)
        }
    }

    fun template(): Template = templateValue

    /**
     * Replaces the template parse chose; the template property and template() both follow it, and
     * serializeTo writes the new key, so the change survives a stream round trip.
     */
    fun setTemplate(template: Template) {
        this.templateValue = template
    }

    fun image(): Image? = image

    fun hasNewsEntry(): Boolean = entry != null

    fun newsEntry(): NewsEntry? = entry

    fun layoutParams(): DiscoverLayoutParams = layoutParams

    fun setStableId(id: Long) {
        stableId = id
    }

    fun setHidden(hidden: Boolean) {
        isHidden = hidden
    }

    /**
     * This write order is the contract with createFromSerializer: a field added, removed or moved
     * on one side must move on the other, or every later field is read from the wrong place.
     * Optional objects and lists go through the stream-parcelable writers; the crop rectangle and
     * media type are encoded by hand below.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(templateValue.key)
        s.writeString(title)
        s.writeString(text)
        s.writeStreamParcelable(image)
        s.writeString(trackCode)
        s.writeStreamParcelable(entry)
        s.writeStreamParcelable(layoutParams)
        s.writeStreamParcelable(action)
        s.writeString(contentType.key)
        s.writeStreamParcelable(info)
        s.writeStreamParcelable(experts)
        s.writeStreamParcelable(articleAttachment)
        s.writeStreamParcelableList(hashTags)
        // A flag first tells the reader whether four floats follow, in left, top, right, bottom
        // order.
        s.writeBoolean(cropRect != null)
        cropRect?.let {
            s.writeFloat(it.left)
            s.writeFloat(it.top)
            s.writeFloat(it.right)
            s.writeFloat(it.bottom)
        }
        // The media type goes as its enum ordinal, with -1 for none, so reordering
        // Image.ConvertToImage.Type's constants changes what stored blocks decode to.
        s.writeInt(mediaType?.ordinal ?: -1)
        s.writeString(badgeText)
        s.writeBoolean(isDisabled)
        s.writeStreamParcelableList(items)
        s.writeStreamParcelable(carousel)
        s.writeStreamParcelableList(stories)
        s.writeString(discoverId)
        s.writeBoolean(style.hasBackground)
        // altText is a CharSequence; toString drops any spans, and the creator reads it back as a
        // plain String.
        s.writeString(altText?.toString())
        s.writeBoolean(ellipsizeAlways)
        s.writeString(buttonText)
        s.writeInt(buttonCount)
        // stableId and isHidden come after the constructor's fields because the creator can set
        // them only once the object exists.
        s.writeLong(stableId)
        s.writeBoolean(isHidden)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<DiscoverItem> = object : Serializer.Creator<DiscoverItem> {
            override fun createFromSerializer(s: Serializer): DiscoverItem {
                // Reads each value directly as a constructor argument, so argument order is read
                // order. A null layoutParams becomes a fresh DiscoverLayoutParams, keys fall back
                // as in fromKey, and a negative media type gives null.
                val item = DiscoverItem(Template.fromKey(s.readString()), s.readString(), s.readString(),
                    s.readStreamParcelable(Image::class.java.classLoader), s.readString(),
                    s.readStreamParcelable(NewsEntry::class.java.classLoader),
                    s.readStreamParcelable(DiscoverLayoutParams::class.java.classLoader) ?: DiscoverLayoutParams(),
                    s.readStreamParcelable(ButtonAction::class.java.classLoader),
                    ContentType.fromKey(s.readString()),
                    s.readStreamParcelable(Info::class.java.classLoader),
                    s.readStreamParcelable(Experts::class.java.classLoader),
                    s.readStreamParcelable(ArticleAttachment::class.java.classLoader),
                    s.readStreamParcelableList(HashTag.CREATOR),
                    if (s.readBoolean()) RectF(s.readFloat(), s.readFloat(), s.readFloat(), s.readFloat()) else null,
                    s.readInt().let { if (it < 0) null else Image.ConvertToImage.Type.values()[it] },
                    s.readString(),
                    s.readBoolean(),
                    s.readStreamParcelableList<DiscoverItem>(DiscoverItem::class.java.classLoader),
                    s.readStreamParcelable(Carousel::class.java.classLoader),
                    s.readArrayList<StoriesContainer>(StoriesContainer::class.java.classLoader),
                    s.readString(),
                    Style(s.readBoolean()),
                    s.readString(),
                    s.readBoolean(),
                    s.readString(),
                    s.readInt())
                // The private setters are reachable here because the creator is declared inside
                // the class.
                item.stableId = s.readLong()
                item.isHidden = s.readBoolean()
                return item
            }

            override fun newArray(size: Int): Array<DiscoverItem?> = arrayOfNulls(size)
        }

        /** A block of discover.get; an article's or an expert's owner is looked up among owners. */
        @JvmOverloads
        fun parse(json: JSONObject, owners: SparseArray<Owner>? = null): DiscoverItem {
            // The template is read before the constructor call because the carousel below takes
            // its layout type from it.
            val template = Template.fromKey(json.optString("template"))
            // Every text field that is absent or empty ends up null. hashtags and nested items use
            // getJSONObject, so an element that is not an object throws; nested items share the
            // same owners map. media_type matches a Type name ignoring case, and an unknown one
            // gives null. The carousel's layout type is 26 for GAMES_CAROUSEL and 23 otherwise.
            // Stories are parsed from this whole object only when a "stories" key exists, so a
            // lazy block without it keeps stories null. has_background is true only when present
            // and true.
            return DiscoverItem(
            template,
            json.optString("title").takeIf { it.isNotEmpty() },
            json.optString("text").takeIf { it.isNotEmpty() },
            json.optJSONArray("image")?.let { Image(it) },
            json.optString("track_code").takeIf { it.isNotEmpty() },
            action = json.optJSONObject("action")?.let { ButtonAction(it) },
            contentType = ContentType.fromKey(json.optString("content_type")),
            info = json.optJSONObject("info")?.let { Info.parse(it) },
            experts = json.optJSONObject("experts")?.let { Experts.fromJson(it, owners) },
            articleAttachment = json.optJSONObject("article")?.let {
                // The article's owner is looked up in owners by its owner_id; with no map or no
                // entry for that id the article is parsed with a null owner.
                ArticleAttachment(Article.parse(it, owners?.get(it.optInt("owner_id"))))
            },
            hashTags = json.optJSONArray("hashtags")?.let { a -> (0 until a.length()).map { HashTag.parse(a.getJSONObject(it)) } },
            cropRect = json.optJSONObject("crop_rect")?.let {
                // Absent corners default to the full image: x and y to 0, x2 and y2 to 1. So
                // {"x":0.25} keeps from a quarter of the width to the right edge, at full height.
                RectF(it.optDouble("x", 0.0).toFloat(), it.optDouble("y", 0.0).toFloat(),
                    it.optDouble("x2", 1.0).toFloat(), it.optDouble("y2", 1.0).toFloat())
            },
            mediaType = json.optString("media_type").takeIf { it.isNotEmpty() }?.let { t ->
                Image.ConvertToImage.Type.values().firstOrNull { it.name.equals(t, true) }
            },
            badgeText = json.optString("badge_text").takeIf { it.isNotEmpty() },
            isDisabled = json.optBoolean("is_disabled"),
            entry = json.optJSONObject("post")?.let { Post.parse(it, owners, "discover") },
            items = json.optJSONArray("items")?.let { a -> (0 until a.length()).map { parse(a.getJSONObject(it), owners) } },
            carousel = json.optJSONObject("carousel")?.let { Carousel.parse(it, if (template == Template.GAMES_CAROUSEL) 26 else 23) },
            stories = if (json.has("stories")) Stories.parse(json, owners).stories else null,
            discoverId = json.optString("discover_id").takeIf { it.isNotEmpty() },
            style = Style(json.optJSONObject("style")?.optBoolean("has_background") == true),
            altText = json.optString("alt_text").takeIf { it.isNotEmpty() },
            ellipsizeAlways = json.optBoolean("ellipsize_always"),
            buttonText = json.optString("button_text").takeIf { it.isNotEmpty() },
            buttonCount = json.optInt("button_count"))
        }
    }
}

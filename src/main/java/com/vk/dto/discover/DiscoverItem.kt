package com.vk.dto.discover

import com.vk.core.serialize.Serializer
import com.vk.discover.DiscoverLayoutParams
import com.vk.dto.common.Image
import com.vk.dto.newsfeed.entries.NewsEntry
import org.json.JSONObject

/** One block of the discover feed, laid out by its template. */
class DiscoverItem(
    private var template: Template,
    val title: String?,
    val text: String?,
    private val image: Image?,
    val trackCode: String?,
    private val entry: NewsEntry? = null,
    private val layoutParams: DiscoverLayoutParams = DiscoverLayoutParams()
) : Serializer.StreamParcelableAdapter() {

    var stableId: Long = 0
        private set
    var isHidden: Boolean = false
        private set

    enum class Template(val key: String, private val feedback: Boolean = true) {
        TITLE("title", false),
        INFO("info", false),
        POST_TEXT("post_text"),
        POST_MEDIA("post_media"),
        GRID_MEDIA("grid_media"),
        LIVE("live");

        /** A block with feedback may be removed from the list; any other is only hidden. */
        fun hasFeedback(): Boolean = feedback

        companion object {
            fun fromKey(key: String?): Template = values().firstOrNull { it.key == key } ?: POST_TEXT
        }
    }

    fun template(): Template = template

    fun setTemplate(template: Template) {
        this.template = template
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

    override fun serializeTo(s: Serializer) {
        s.writeString(template.key)
        s.writeString(title)
        s.writeString(text)
        s.writeStreamParcelable(image)
        s.writeString(trackCode)
        s.writeStreamParcelable(entry)
        s.writeStreamParcelable(layoutParams)
        s.writeLong(stableId)
        s.writeBoolean(isHidden)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<DiscoverItem> = object : Serializer.Creator<DiscoverItem> {
            override fun createFromSerializer(s: Serializer): DiscoverItem {
                val item = DiscoverItem(Template.fromKey(s.readString()), s.readString(), s.readString(),
                    s.readStreamParcelable(Image::class.java.classLoader), s.readString(),
                    s.readStreamParcelable(NewsEntry::class.java.classLoader),
                    s.readStreamParcelable(DiscoverLayoutParams::class.java.classLoader) ?: DiscoverLayoutParams())
                item.stableId = s.readLong()
                item.isHidden = s.readBoolean()
                return item
            }

            override fun newArray(size: Int): Array<DiscoverItem?> = arrayOfNulls(size)
        }

        fun parse(json: JSONObject): DiscoverItem = DiscoverItem(
            Template.fromKey(json.optString("template")),
            json.optString("title").takeIf { it.isNotEmpty() },
            json.optString("text").takeIf { it.isNotEmpty() },
            json.optJSONArray("image")?.let { Image(it) },
            json.optString("track_code").takeIf { it.isNotEmpty() })
    }
}

/*
 * Models a sideways-scrolling feed block that is itself a NewsEntry; DiscoverItem parses one per
 * carousel block, passing 26 for games and 23 otherwise, and parse stores that number unchanged.
 * In the stream the button is flattened into its title and action, and the creator rebuilds a
 * Button only when either is non-null, so a button with neither reads back as null. Items travel
 * as a list that comes back empty rather than null.
 */
package com.vk.dto.discover.carousel

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.ButtonAction
import com.vk.dto.newsfeed.entries.NewsEntry
import org.json.JSONObject

/**
 * A feed block of cards that scroll sideways, under a title, with a button (e.g. "Show all");
 * layoutType tells a games carousel (26) from a plain one (23).
 */
class Carousel(
    val title: String?,
    val button: Button?,
    val items: List<CarouselItem>,
    val trackCode: String?,
    override val layoutType: Int
) : NewsEntry() {

    /** The carousel's button: its title and what it opens. */
    class Button(val title: String?, val action: ButtonAction?)

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(button?.title)
        s.writeStreamParcelable(button?.action)
        s.writeStreamParcelableList(items)
        s.writeString(trackCode)
        s.writeInt(layoutType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Carousel> {
            override fun createFromSerializer(s: Serializer): Carousel {
                val title = s.readString()
                val buttonTitle = s.readString()
                val action = s.readStreamParcelable<ButtonAction>(ButtonAction::class.java.classLoader)
                val button = if (buttonTitle != null || action != null) Button(buttonTitle, action) else null
                // A missing list reads back as empty, matching parse when "items" is absent.
                return Carousel(title, button, s.readArrayList<CarouselItem>(CarouselItem::class.java.classLoader) ?: arrayListOf(),
                    s.readString(), s.readInt())
            }

            override fun newArray(size: Int) = arrayOfNulls<Carousel>(size)
        }

        /**
         * A missing "items" array gives an empty list, while an element that is not an object
         * throws from getJSONObject. Empty strings become null, including the button's title.
         */
        fun parse(json: JSONObject, layoutType: Int): Carousel {
            val items = json.optJSONArray("items")
            return Carousel(json.optString("title").takeIf { it.isNotEmpty() },
                json.optJSONObject("button")?.let { Button(it.optString("title").takeIf { t -> t.isNotEmpty() }, it.optJSONObject("action")?.let { a -> ButtonAction(a) }) },
                (0 until (items?.length() ?: 0)).map { CarouselItem.parse(items!!.getJSONObject(it)) },
                json.optString("track_code").takeIf { it.isNotEmpty() }, layoutType)
        }
    }
}

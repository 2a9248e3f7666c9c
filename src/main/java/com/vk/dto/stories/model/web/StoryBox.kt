/*
 * Holds a web story's background, camera choice, lock flag, optional attachment and stickers, and
 * moves it between JSON and the app's Serializer stream. fromJson validates the background source
 * and hands nested parsing to WebStickerParser and WebStoryAttachment.fromJson. serializeTo and
 * the Serializer constructor must keep the same field order so that a written box reads back
 * intact.
 */
package com.vk.dto.stories.model.web

import com.vk.core.serialize.Serializer
import org.json.JSONException
import org.json.JSONObject

data class StoryBox(
    val backgroundType: String,
    val cameraType: String?,
    val url: String?,
    val blob: String?,
    val locked: Boolean = false,
    val webStoryAttachment: WebStoryAttachment? = null,
    val stickers: List<WebSticker>? = null
) : Serializer.StreamParcelableAdapter() {
    /**
     * Reads fields in exactly the order serializeTo writes them; backgroundType is asserted
     * non-null, so a stream whose first string is null throws here.
     */
    constructor(s: Serializer) : this(
        backgroundType = s.readString()!!,
        cameraType = s.readString(),
        url = s.readString(),
        blob = s.readString(),
        locked = s.readBoolean(),
        webStoryAttachment = s.readStreamParcelable(WebStoryAttachment::class.java.classLoader),
        stickers = s.readArrayList<WebSticker>(WebSticker::class.java.classLoader)
    )

    override fun serializeTo(s: Serializer) = s.run {
        writeString(backgroundType)
        writeString(cameraType)
        writeString(url)
        writeString(blob)
        writeBoolean(locked)
        writeStreamParcelable(webStoryAttachment)
        writeTypedList(stickers)
    }

    /**
     * Only the literal "none" means no background, and fromJson allows url and blob to both be
     * absent in that case alone.
     */
    fun hasBackground(): Boolean = backgroundType != "none"
    fun isFrontCamera() = cameraType == "front"

    companion object Factory {

        @JvmField
        val CREATOR: Serializer.Creator<StoryBox> = object : Serializer.Creator<StoryBox> {
            override fun newArray(size: Int): Array<StoryBox?> = arrayOfNulls(size)
            override fun createFromSerializer(s: Serializer): StoryBox? = StoryBox(s)
        }

        fun fromJson(json: JSONObject): StoryBox {
            val backgroundType = json.getString("background_type")
            val cameraType = json.optString("camera_type", null)
            val url = json.optString("url", null)
            val blob = json.optString("blob", null)
            val locked = json.optBoolean("locked", false)
            // Array entries that are not objects are skipped, but a sticker object of an unknown
            // type makes WebStickerParser throw, which aborts the whole parse.
            val stickers = json.optJSONArray("stickers")?.let { array ->
                val tmp = mutableListOf<WebSticker>()
                for (i in 0 until array.length()) {
                    val stickerJson = array.optJSONObject(i)
                    if (stickerJson != null) {
                        tmp.add(WebStickerParser.parse(stickerJson))
                    }
                }
                tmp.toList()
            }

            // Only one background source is allowed: url and blob both set throws here, and both
            // absent throws below unless backgroundType is "none".
            if (url != null && blob != null)
                throw JSONException("You can't pass url and blob immediately")

            if (url == null && blob == null && backgroundType != "none")
                throw JSONException("Background type $backgroundType require url or blob")

            val attachment = json.optJSONObject("attachment")?.let { WebStoryAttachment.fromJson(it) }
            return StoryBox(backgroundType, cameraType, url, blob, locked, attachment, stickers)
        }
    }
}

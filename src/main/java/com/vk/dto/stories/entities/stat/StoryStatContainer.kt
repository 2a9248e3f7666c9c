/*
 * Holds the editing statistics for one story (text, sticker, drawing, string and clickable sticker
 * lists plus an optional background) and moves them through the Serializer stream and into JSON
 * arrays. serializeTo writes the six fields in a fixed order, and CREATOR reads them back in that
 * same order, so a new field must be added at the same position in both. Each toJson helper turns
 * one list into a JSONArray by calling the element's own toJson.
 */
package com.vk.dto.stories.entities.stat

import com.vk.core.serialize.Serializer
import org.json.JSONArray

class StoryStatContainer(
    val textStats: List<TextStatInfo>,
    val stickersStats: List<StickersStatInfo>,
    val drawingStats: List<DrawingStatInfo>,
    val stringStats: List<String>,
    val clickableStickersStats: List<ClickableStickerStatInfo>,
    val backgroundInfo: BackgroundInfo?
) : Serializer.StreamParcelableAdapter() {

    companion object {
        @JvmField val CREATOR: Serializer.Creator<StoryStatContainer> = object : Serializer.Creator<StoryStatContainer> {
            // A null list read from the stream becomes an empty list, which the JSON helpers then
            // turn into null. The string list is the exception: it must be present in the stream,
            // and serializeTo always writes it.
            override fun createFromSerializer(s: Serializer): StoryStatContainer = StoryStatContainer(
                textStats = s.readArrayList<TextStatInfo>(TextStatInfo::class.java.classLoader)?.toList() ?: emptyList(),
                stickersStats = s.readArrayList<StickersStatInfo>(StickersStatInfo::class.java.classLoader)?.toList() ?: emptyList(),
                drawingStats = s.readArrayList<DrawingStatInfo>(DrawingStatInfo::class.java.classLoader)?.toList() ?: emptyList(),
                stringStats = s.readStringArrayList()!!,
                clickableStickersStats = s.readArrayList<ClickableStickerStatInfo>(ClickableStickerStatInfo::class.java.classLoader)?.toList() ?: emptyList(),
                backgroundInfo = s.readStreamParcelable(BackgroundInfo::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<StoryStatContainer?> = arrayOfNulls(size)
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(textStats)
        s.writeStreamParcelableList(stickersStats)
        s.writeStreamParcelableList(drawingStats)
        s.writeStringList(stringStats)
        s.writeStreamParcelableList(clickableStickersStats)
        s.writeStreamParcelable(backgroundInfo)
    }

    fun textToJson(): JSONArray? {
        // An empty list gives null instead of an empty array, so a story with no text items makes
        // textToJson() return null; the other helpers below follow the same rule.
        if (textStats.isEmpty()) return null
        val array = JSONArray()
        textStats.map { it.toJson() }.forEach { array.put(it) }
        return array
    }

    fun stickersToJson(): JSONArray? {
        if (stickersStats.isEmpty()) return null
        val array = JSONArray()
        stickersStats.map { it.toJson() }.forEach { array.put(it) }
        return array
    }

    fun clickableStickersToJson(): JSONArray? {
        if (clickableStickersStats.isEmpty()) return null
        val array = JSONArray()
        clickableStickersStats.map { it.toJson() }.forEach { array.put(it) }
        return array
    }

    fun drawingToJson(): JSONArray? {
        if (drawingStats.isEmpty()) return null
        val array = JSONArray()
        drawingStats.map { it.toJson() }.forEach { array.put(it) }
        return array
    }

    fun stringsToJson(): JSONArray? {
        if (stringStats.isEmpty()) return null
        val array = JSONArray()
        // Deserialized lists may still hold nulls; those are skipped
        stringStats.forEach { if (it != null) array.put(it) }
        return array
    }
}

package com.vk.dto.stories.model.clickable

import org.json.JSONArray
import org.json.JSONObject

/**
 * The clickable areas of a story's stickers, in the coordinates of a canvas of the given size.
 */
class ClickableStickers(val originalWidth: Int, val originalHeight: Int, val clickableStickers: List<ClickableSticker>) {

    /**
     * The stickers keep their list order in "clickable_stickers", and each one writes its own
     * object through toJson.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("original_width", originalWidth)
        .put("original_height", originalHeight)
        .put("clickable_stickers", JSONArray(clickableStickers.map { it.toJson() }))
}

/*
 * Chooses the sticker parser from the sticker_type field and hands it the nested sticker object;
 * any type other than native or renderable throws JSONException.
 */
package com.vk.dto.stories.model.web

import org.json.JSONException
import org.json.JSONObject

object WebStickerParser {
    fun parse(json: JSONObject): WebSticker {
        val type = json.getString("sticker_type")
        val stickerJson = json.getJSONObject("sticker")

        return when (type) {
            "native" -> NativeSticker.fromJson(stickerJson)
            "renderable" -> RenderableSticker.fromJson(stickerJson)
            else -> throw JSONException("sticker type $type not supported")
        }
    }
}

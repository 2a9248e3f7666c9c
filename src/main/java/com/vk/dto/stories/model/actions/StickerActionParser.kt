/*
 * Turns a story sticker JSON object into the matching StickerAction subtype. "action_type" picks
 * the subtype, and the nested "action" object goes to that subtype's fromJson.
 */
package com.vk.dto.stories.model.actions

import com.vk.dto.stories.model.StickerType
import org.json.JSONException
import org.json.JSONObject

object StickerActionParser {

    fun StickerAction(json: JSONObject): StickerAction {
        // A missing "action_type" or "action" key throws JSONException here, before any dispatch.
        val actionType = StickerType.findByTypeName(json.getString("action_type"))
        val action = json.getJSONObject("action")
        // Any type outside the eleven cases listed falls to the else branch and throws
        // JSONException.
        return when (actionType) {
            StickerType.TEXT -> ActionText.fromJson(action)
            StickerType.HASHTAG -> ActionHashtag.fromJson(action)
            StickerType.MENTION -> ActionMention.fromJson(action)
            StickerType.GEO -> ActionPlace.fromJson(action)
            StickerType.LINK -> ActionLink.fromJson(action)
            StickerType.TIME -> ActionTime.fromJson(action)
            StickerType.QUESTION -> ActionQuestion.fromJson(action)
            StickerType.EMOJI -> ActionEmoji.fromJson(action)
            StickerType.STICKER -> ActionSticker.fromJson(action)
            StickerType.MARKET_ITEM -> ActionMarketItem.fromJson(action)
            StickerType.APP -> ActionApp.fromJson(action)
            else -> throw JSONException("not supported action type $actionType")
        }
    }
}

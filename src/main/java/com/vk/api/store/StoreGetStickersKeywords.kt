package com.vk.api.store

import com.vk.api.base.ApiRequest
import com.vk.dto.stickers.KeywordsDictionaryChunk
import org.json.JSONObject

/** The keywords of the user's stickers (store.getStickersKeywords): each word with the ids of the stickers it names. */
class StoreGetStickersKeywords : ApiRequest<KeywordsDictionaryChunk>("store.getStickersKeywords") {
    /**
     * The payload sits under "response"; getJSONObject throws a JSONException when it is missing.
     */
    override fun parseResponse(obj: JSONObject): KeywordsDictionaryChunk = KeywordsDictionaryChunk.parse(obj.getJSONObject("response"))
}

package com.vk.dto.actionlinks

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** A page of the links that may be attached, and the cursor of the next page. */
class ActionLinksResponse(json: JSONObject, parser: JsonParser<ActionLink>) {
    val items: List<ActionLink> = JsonParser.parseListOrEmpty(json, "items", parser)
    /**
     * A missing or empty next_from becomes null, meaning there is no next page.
     */
    val nextFrom: String? = json.optString("next_from").ifEmpty { null }
}

/*
 * Pairs a story view action with a stat URL parsed from JSON.
 */
package com.vk.dto.stories.model

import org.json.JSONObject

class StoryAdsStatAction(val viewAction: StoryViewAction, val url: String) {

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): StoryAdsStatAction? {
            val viewAction = StoryViewAction.fromStringValue(json.optString("type", ""))
            val url = json.optString("url")
            // Yields null unless the type resolves to a StoryViewAction and url is non-empty; a
            // missing url gives an empty string from optString.
            return if (viewAction != null && !url.isNullOrEmpty()) {
                StoryAdsStatAction(viewAction, url)
            } else {
                null
            }
        }
    }
}

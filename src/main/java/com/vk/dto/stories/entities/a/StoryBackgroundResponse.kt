/*
 * Parses a response holding two arrays of backgrounds, gradients and emojies, into lists of
 * StoryBackground built one element at a time.
 */
package com.vk.dto.stories.entities.a

import org.json.JSONObject

data class StoryBackgroundResponse(
    val gradients: List<StoryBackground>,
    val emojies: List<StoryBackground>
) {
    companion object {
        fun fromJson(response: JSONObject): StoryBackgroundResponse {
            val gradients = response.getJSONArray("gradients")
            // The list is presized to the array length, but elements that are not JSON objects are
            // skipped, so it can end up shorter. A single malformed object throws from
            // StoryBackground.fromJson and aborts the whole parse.
            val gradientsList = ArrayList<StoryBackground>(gradients.length()).apply {
                for (i in 0 until gradients.length()) {
                    gradients.optJSONObject(i)?.let {
                        val background = StoryBackground.fromJson(it)
                        add(background)
                    }
                }
            }

            // Uses the same loop as gradients; a missing emojies array throws JSONException even
            // after gradients parsed.
            val emojies = response.getJSONArray("emojies")
            val emojiesList = ArrayList<StoryBackground>(emojies.length()).apply {
                for (i in 0 until emojies.length()) {
                    emojies.optJSONObject(i)?.let {
                        val background = StoryBackground.fromJson(it)
                        add(background)
                    }
                }
            }

            return StoryBackgroundResponse(gradientsList, emojiesList)
        }
    }
}

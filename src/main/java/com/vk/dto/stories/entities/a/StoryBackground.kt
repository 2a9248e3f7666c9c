/*
 * Describes one story background choice parsed from JSON, turning its color string into a packed
 * ARGB int.
 */
package com.vk.dto.stories.entities.a

import android.graphics.Color
import androidx.annotation.ColorInt
import org.json.JSONObject

data class StoryBackground(
    val id: Int,
    val url: String,
    val preview: String,
    @ColorInt val color: Int
) {
    companion object {
        /**
         * Throws JSONException if any key is missing, and IllegalArgumentException if the color
         * string is not a format Color.parseColor accepts.
         */
        fun fromJson(background: JSONObject) =
            StoryBackground(
                background.getInt("id"),
                background.getString("url"),
                background.getString("preview"),
                Color.parseColor(background.getString("background"))
            )
    }
}

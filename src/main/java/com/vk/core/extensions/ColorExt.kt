/*
 * Parses Android color strings, either returning a fallback on failure or first expanding
 * shorthand hex to the full form accepted by Color.parseColor.
 */
package com.vk.core.extensions

import android.graphics.Color
import java.util.Locale

object ColorExt {

    fun parseColorOr(color: String, def: Int): Int {
        return try {
            Color.parseColor(color)
        } catch (ignored: Exception) {
            def
        }
    }

    // Expands shorthand colors (RGB / ARGB, with or without '#') to the full form.
    private fun normalizeHex(color: String): String {
        val withHashTag = color[0] == '#'
        val normalized = if (
            (withHashTag && (color.length == 4 || color.length == 5)) ||
            (!withHashTag && (color.length == 3 || color.length == 4))
        ) {
            // Each digit is doubled, e.g. "#abc" becomes "#aabbcc" and "f0c" becomes "#ff00cc"; a
            // leading '#' is added either way.
            StringBuilder().also { builder ->
                for (index in (if (withHashTag) 1 else 0) until color.length) {
                    builder.apply {
                        append(color[index])
                        append(color[index])
                    }
                }
            }.let { builder ->
                StringBuilder().apply {
                    append('#')
                    append(builder)
                }.toString()
            }
        } else color

        // Upper-cases the result, so "#abc" finally yields "#AABBCC"; longer strings pass through
        // and are only upper-cased.
        return normalized.uppercase(Locale.getDefault())
    }

    fun parseHexColor(color: String): Int = Color.parseColor(normalizeHex(color))
}

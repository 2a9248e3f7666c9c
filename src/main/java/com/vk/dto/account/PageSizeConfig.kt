/*
 * Holds newsfeed page sizes for the "top" and "recent" modes, each with a first and a default
 * size. It round-trips them through the nested layout newsfeed, then top or recent, then first or
 * default. fromJson substitutes 20 for top and 25 for recent whenever a field is missing or zero.
 */
package com.vk.dto.account

import com.vk.core.serialize.JSONSerialize
import org.json.JSONObject

class PageSizeConfig(val topFirst: Int, val topDefault: Int, val recentFirst: Int, val recentDefault: Int) :
    JSONSerialize {

    /**
     * The resolved values are written here, so a config parsed from empty JSON serializes its
     * defaults explicitly.
     */
    override fun toJson(): JSONObject = JSONObject()
        .put(
            "newsfeed",
            JSONObject()
                .put(
                    "top",
                    JSONObject()
                        .put("first", topFirst)
                        .put("default", topDefault)
                )
                .put(
                    "recent",
                    JSONObject()
                        .put("first", recentFirst)
                        .put("default", recentDefault)
                )
        )

    companion object {
        // A missing value or zero falls back to the default.
        private fun valueOrDefault(value: Int?, default: Int): Int {
            // Only null and zero are replaced; a negative value passes through unchanged.
            return if (value == null || value == 0) {
                default
            } else {
                value
            }
        }

        fun fromJson(o: JSONObject): PageSizeConfig = with(o.optJSONObject("newsfeed")) {
            // This is null when "newsfeed" is absent, so the safe calls yield null: with no "top"
            // object, topFirst becomes 20. optInt returns 0 for a missing key, and that also falls
            // back.
            val topFirst = valueOrDefault(this?.optJSONObject("top")?.optInt("first"), 20)
            val topDefault = valueOrDefault(this?.optJSONObject("top")?.optInt("default"), 20)
            val recentFirst = valueOrDefault(this?.optJSONObject("recent")?.optInt("first"), 25)
            val recentDefault = valueOrDefault(this?.optJSONObject("recent")?.optInt("default"), 25)
            PageSizeConfig(topFirst, topDefault, recentFirst, recentDefault)
        }
    }
}

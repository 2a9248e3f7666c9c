/*
 * Builds a PostPreviewWithInfo from a JSON object with "post", "app", "group" and "user" parts,
 * turning the post into a NewsEntry and wrapping the other three in their model types.
 */
@file:JvmName("PostPreviewWithInfoParser")

package com.vk.dto.newsfeed

import com.vk.dto.common.data.ApiApplication
import com.vk.dto.group.Group
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.NewsEntryFactory
import com.vk.dto.user.UserProfile
import org.json.JSONObject

fun fromJson(json: JSONObject?): PostPreviewWithInfo {
    val entry: NewsEntry? = if (json != null) {
        try {
            // Any exception while building the post leaves entry null rather than failing the
            // whole preview.
            NewsEntryFactory.from("post", json.optJSONObject("post"), null, "single")
        } catch (exception: Exception) {
            null
        }
    } else {
        null
    }

    val app = ApiApplication(json?.optJSONObject("app"))
    val group = Group(json?.optJSONObject("group"))
    val user = UserProfile(json?.optJSONObject("user"))

    return PostPreviewWithInfo(
        entry,
        app,
        group,
        user
    )
}

/*
 * Requests the stories.getArchive page given by offset and limit and parses the reply's response
 * object into a VKList, building each element with StoryEntry.
 */
package com.vk.api.stories

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.VKList
import com.vk.dto.stories.model.StoryEntry
import org.json.JSONObject

class StoriesGetArchive(offset: Int, limit: Int) : ApiRequest<VKList<StoryEntry>>("stories.getArchive") {
    init {
        putInt("offset", offset)
        putInt("limit", limit)
    }

    override fun parse(json: JSONObject): VKList<StoryEntry> =
            VKList(json.getJSONObject("response")) { StoryEntry(it) }
}

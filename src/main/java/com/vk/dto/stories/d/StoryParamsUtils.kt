package com.vk.dto.stories.d

import com.vk.dto.stories.model.CommonUploadParams
import com.vk.dto.stories.model.StoryUploadParams

/**
 * The API parameters of a story's upload.
 */
object StoryParamsUtils {

    /**
     * Puts the batch's settings (whether the story goes to the news, the dialogs it is sent to,
     * the community it is published in, the story it answers) and the entry point.
     */
    fun fillParams(storyParams: StoryUploadParams, commonParams: CommonUploadParams, entryPoint: String, put: (String, Any?) -> Unit) {
        put("add_to_news", commonParams.addToNews)
        // Dialog ids go as one comma-joined string, e.g. [1, 2] gives "1,2". With no dialogs the
        // key is left out.
        if (commonParams.dialogIds.isNotEmpty()) put("user_ids", commonParams.dialogIds.joinToString(","))
        // 0 means no community, so the key is left out.
        if (commonParams.groupId != 0) put("group_id", commonParams.groupId)
        // The parent goes as "ownerId_id", e.g. owner -5 and story 7 give "-5_7".
        commonParams.parentStory?.storyEntry?.let { put("reply_to_story", "${it.ownerId}_${it.id}") }
        put("entry_point", entryPoint)
    }
}

package com.vk.stories.analytics

import com.vk.dto.stories.model.CommonUploadParams
import com.vk.dto.stories.model.StoryUploadParams
import com.vtosters.lite.data.Analytics

/**
 * The camera's statistics of a story's publishing.
 */
object CameraAnalytics {

    /** The event of a story's publishing, from the screen and entry point the camera was opened from. */
    @JvmStatic
    fun createAnalytics(storyParams: StoryUploadParams, commonParams: CommonUploadParams): Analytics.Event =
        Analytics.event("story_publish")
            .put("ref", commonParams.ref)
            .put("entry_point", commonParams.entryPoint)
            .put("upload_type", commonParams.uploadType.name.lowercase())
            .put("dialogs", commonParams.dialogIds.size)
            .put("add_to_news", commonParams.addToNews)
}

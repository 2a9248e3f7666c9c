package com.vk.im.engine.models.camera

import com.vk.dto.stories.model.CommonUploadParams
import com.vk.dto.stories.model.StoryUploadParams
import com.vtosters.lite.data.Analytics

/** How one story is published: its own settings, its batch's, and the event sent once it is. */
data class UploadParams(
    val storyParams: StoryUploadParams,
    val commonParams: CommonUploadParams,
    val analytics: Analytics.Event
)

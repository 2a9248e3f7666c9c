/*
 * Pairs a parsed story box with its sharing info, app id and request id.
 */
package com.vk.dto.stories.model.web

import com.vk.dto.stories.entities.StorySharingInfo

data class StoryBoxPrepared(
    var storyBox: StoryBox?,
    var shareInfo: StorySharingInfo?,
    val appId: Int? = null,
    var requestId: String? = null
)

package com.vk.stories.analytics

import com.vk.dto.stories.model.StoryEntry
import com.vk.stories.StoriesController

/**
 * What the story viewer reports an action with: the story shown, where it was opened from, the
 * screen that opened it and the story's place.
 */
class StoryViewAnalyticsParams(
    val sourceType: StoriesController.SourceType,
    val entry: StoryEntry?,
    val ref: String?,
    val positionInfo: StoryPositionInfo?
)

package com.vk.stories.holders

import com.vk.dto.stories.model.StoriesContainer

/** Told when a circle of a stories row is tapped. */
interface StoriesItemHolderListener {
    /**
     * Gets the container bound to the tapped circle when the tap happens.
     */
    fun onStoriesContainerClick(stories: StoriesContainer)
}

package com.vk.newsfeed

import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.stories.StoriesController

/** The changes of stories that the feed's stories rows follow. */
object StoriesBlocksEventController {

    /** A stories row: takes new circles, changed stories and story events. */
    interface Listener {
        fun updateStories(stories: ArrayList<StoriesContainer>)
        fun updateStoryEntries(storyEntries: List<StoryEntry>)
        fun updateStory(storyEntry: StoryEntry)
        fun onStoriesEvent(event: StoriesController.StoriesEvent)
    }
}

package com.vk.stories.analytics

/**
 * Where the viewed story stands: the author's place in the list of authors and the story's place
 * among that author's stories, both from 0.
 */
class StoryPositionInfo(val authorPosition: Int, val storyPosition: Int)

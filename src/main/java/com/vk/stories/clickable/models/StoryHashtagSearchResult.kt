package com.vk.stories.clickable.models

/** The hashtags suggested for what was typed. */
class StoryHashtagSearchResult(val query: String, val items: List<StoryHashtagSearchItem>)

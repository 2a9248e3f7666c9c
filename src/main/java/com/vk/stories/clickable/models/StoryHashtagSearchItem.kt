package com.vk.stories.clickable.models

/** A hashtag suggested while one types a hashtag, "#" included. */
class StoryHashtagSearchItem(val hashtag: String)

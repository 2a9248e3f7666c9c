package com.vk.stories.clickable

/** A hashtag in a story's text. */
class StoryHashtagSpan(val hashtag: String) : StoryClickableSpan()

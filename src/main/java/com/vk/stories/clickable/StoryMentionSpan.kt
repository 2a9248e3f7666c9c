package com.vk.stories.clickable

/** A mention of the profile in a story's text. */
class StoryMentionSpan(val userId: Int) : StoryClickableSpan()

package com.vk.attachpicker.stickers.text.delegates

import com.vk.stories.clickable.models.StoryHashtagSearchItem

/** Told when the hashtag at the cursor changes place (null: none), and of a suggested hashtag picked. */
interface HashtagEditTextListener {
    /**
     * Either range may be null. The old one is null when no hashtag stood at the cursor, and the
     * new one is null when none stands there now.
     */
    fun onHashtagRangeChanged(oldSpan: HashtagRange?, newSpan: HashtagRange?)

    fun onHashtagSelected(item: StoryHashtagSearchItem, position: Int)
}

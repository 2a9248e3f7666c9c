package com.vk.attachpicker.stickers.selection.models

import com.vk.attachpicker.stickers.selection.h.ClickableItem
import com.vk.stories.clickable.models.time.TimeStickerInfo

/**
 * The header row of the panel's first tab: the story's clickable stickers, showing the hashtag
 * typed so far and the time sticker in its style.
 */
class ClickableStickers : ClickableItem {
    var hashtag: String? = null
        private set
    var timeInfo: TimeStickerInfo? = null
        private set

    /**
     * Both this and updateText set the same hashtag; null clears it.
     */
    fun setHashtag(hashtag: String?) {
        this.hashtag = hashtag
    }

    fun updateText(text: String) {
        hashtag = text
    }

    /** The time sticker shows the current time in the given style. */
    fun setTimeStyle(style: Int) {
        // The time is read at the call, so each call moves the sticker to the current moment.
        timeInfo = TimeStickerInfo(System.currentTimeMillis(), style)
    }

    fun updateTimestamp(info: TimeStickerInfo) {
        timeInfo = info
    }
}

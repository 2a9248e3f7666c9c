/*
 * Runnable that reports a sticker search with the query, a story position and the position. The
 * story position is -1 when type is 1, otherwise fallbackValue, so type 2 with fallback 5 reports
 * 5.
 */
package com.vk.attachpicker.stickers.selection

import com.vk.attachpicker.fragment.StoryReporter

internal class StoryReportRunnable(private val query: String,
                                   private val type: Int,
                                   private val fallbackValue: Int,
                                   private val position: Int) : Runnable {

    override fun run() {
        // type 1 is reported with -1 instead of the fallback value
        val storyPos = if (type == 1) -1 else fallbackValue

        StoryReporter.trackStickerSearch(query, storyPos, position)
    }
}

package com.vk.stories.clickable.models.time

/**
 * A story's time sticker: the moment it shows (ms since the epoch) and its look (one of the
 * stories editor's styles).
 */
class TimeStickerInfo(val timeMs: Long, val style: Int)

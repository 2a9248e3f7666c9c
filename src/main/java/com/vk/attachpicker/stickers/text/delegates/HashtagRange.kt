package com.vk.attachpicker.stickers.text.delegates

/** Where a hashtag being typed stands in the text: from its "#" to its end. */
class HashtagRange(private val start: Int, private val end: Int) {
    /**
     * Both offsets are fixed once the range is built; a moved hashtag needs a new range.
     */
    fun start() = start

    fun end() = end
}

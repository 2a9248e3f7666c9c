package com.vk.dto.common

/**
 * The frames of a video's timeline preview: one picture ([link]) holding [countPerImage] frames of
 * [frameWidth] by [frameHeight], [countPerRow] to a row, [countTotal] in all.
 */
data class TimelineThumbs(
    val frameWidth: Int,
    val frameHeight: Int,
    val countPerRow: Int,
    val countPerImage: Int,
    val countTotal: Int,
    val link: String?
) {
    /**
     * Kept, though empty, so that extensions can be declared on TimelineThumbs.Companion.
     */
    companion object
}

package com.vk.imageloader

/**
 * Size classes for requested images: the largest side in pixels that a load asks for.
 */
enum class ImageScreenSize(val size: Int) {
    VERY_SMALL(128),
    SMALL(256),
    BIG(640),
    VERY_BIG(1280);

    /**
     * One bound serves both sides, so the width is the size itself.
     */
    fun width(): Int = size
}

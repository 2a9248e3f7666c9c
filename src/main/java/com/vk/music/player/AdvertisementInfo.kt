package com.vk.music.player

import android.util.SparseArray

/**
 * An audio ad being played: its button title and link, its length in seconds and its images by
 * size.
 */
class AdvertisementInfo(
    private val title: String?,
    private val subtitle: String?,
    private val duration: Int,
    private val extras: SparseArray<String>
) {
    fun title(): String? = title

    fun subtitle(): String? = subtitle

    fun duration(): Int = duration

    /**
     * The array itself is returned, so a caller's changes show here.
     */
    fun extras(): SparseArray<String> = extras
}

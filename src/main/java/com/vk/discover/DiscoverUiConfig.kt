/*
 * Maps a numeric UI version to a fixed preset of flags that choose which discover screen parts to
 * show, plus a column count value. Versions 0, 1 and 2 each have their own preset, and any other
 * number falls back to the version 0 preset.
 */
package com.vk.discover

class DiscoverUiConfig private constructor(
    val version: Version,
    private val showBanner: Boolean,
    private val showTabs: Boolean,
    private val showFilters: Boolean,
    private val showCarousel: Boolean,
    val columnCount: Int
) {
    fun isShowCarousel(): Boolean = showCarousel

    fun isShowTabs(): Boolean = showTabs

    fun isShowFilters(): Boolean = showFilters

    fun isShowBanner(): Boolean = showBanner

    enum class Version {
        V0, V1, V2
    }

    companion object {
        /**
         * Example: forVersion(2) shows tabs, filters and carousel but not the banner.
         */
        fun forVersion(version: Int): DiscoverUiConfig {
            return when (version) {
                0 -> DiscoverUiConfig(Version.V0, false, false, false, false, 2131558805)
                1 -> DiscoverUiConfig(Version.V1, true, true, true, true, 2131558806)
                2 -> DiscoverUiConfig(Version.V2, false, true, true, true, 2131558807)
                else -> DiscoverUiConfig(Version.V0, false, false, false, false, 2131558805)
            }
        }
    }
}

package com.vk.navigation.features

/**
 * A screen whose videos play by themselves once it becomes the shown page.
 */
interface FragmentWithAutoPlay {
    fun startAutoPlay()
}

/*
 * Starts autoplay on the given fragment; it must implement FragmentWithAutoPlay, or the cast
 * throws.
 */
package com.vk.fave.fragments

import androidx.fragment.app.Fragment
import com.vk.navigation.features.FragmentWithAutoPlay

internal class SetPrimaryItemAction(val newFragment: Fragment): () -> Unit {
    override fun invoke() {
        (newFragment as FragmentWithAutoPlay).startAutoPlay()
    }
}

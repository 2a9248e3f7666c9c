/*
 * Passes each toggle's active flag unchanged to the lambda given at construction, on whichever
 * thread calls onSearchToggled.
 */
package com.vk.fave.fragments

import com.vtosters.lite.ui.SearchViewWrapper

/**
 * Forwards search mode changes from the search view to a lambda.
 */
internal class FaveTabSearchToggleListener(private val callback: (Boolean) -> Unit): SearchViewWrapper.ToggleListener {
    override fun onSearchToggled(active: Boolean) {
        callback(active)
    }
}

package com.vk.extensions.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import ui.theme.res.R

object ToolbarExt {
    /** A toolbar placed in a host's container has no back arrow of its own: the host navigates. */
    @JvmStatic
    fun prepareForContainer(toolbar: Toolbar) {
        // Removes any icon set before, whether from the theme or by setupBackButton.
        toolbar.navigationIcon = null
    }
}

fun Toolbar.setBackgroundToolbar() {
    // The colour is resolved at call time; a later theme change does not update it.
    setBackgroundColor(ContextCompat.getColor(context, R.color.header_background))
}

fun Toolbar.setBackgroundToolbarAlternate() {
    setBackgroundColor(ContextCompat.getColor(context, R.color.header_alternate_background))
}

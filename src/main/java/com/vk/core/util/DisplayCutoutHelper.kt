package com.vk.core.util

import android.content.Context
import android.os.Build
import android.view.WindowManager

/**
 * The display's cutout (a notch), as the app's screens lay out around it.
 */
object DisplayCutoutHelper {

    private fun cutout() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        (AppContextHolder.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.cutout
    } else null

    /** The top inset that keeps content clear of the cutout, or null on a display without one. */
    fun getSafeInsetTop(): Int? = cutout()?.safeInsetTop

    /** The height that a cutout at the display's bottom takes, 0 without one. */
    fun getCutoutHeight(): Int = cutout()?.safeInsetBottom ?: 0
}

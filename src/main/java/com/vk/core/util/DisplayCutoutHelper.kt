package com.vk.core.util

import android.os.Build
import android.view.WindowManager

/** The default display's cutout (the notch), read from the display itself. */
object DisplayCutoutHelper {

    /**
     * Display.getCutout is read only from Q on; earlier versions report no cutout.
     */
    private fun cutout() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        AppContextHolder.context.getSystemService(WindowManager::class.java)?.defaultDisplay?.cutout
    } else null

    /** The top inset that keeps content clear of the cutout; null when the display has none. */
    @JvmStatic
    fun getSafeInsetTop(): Int? = cutout()?.safeInsetTop

    /** The height a cutout takes at the bottom edge; 0 without one. */
    @JvmStatic
    fun getCutoutHeight(): Int = cutout()?.safeInsetBottom ?: 0
}

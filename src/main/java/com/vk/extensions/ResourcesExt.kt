/*
 * Converts dp to pixels from the display density and gives app context access.
 */
package com.vk.extensions

import android.content.Context
import android.content.res.Resources
import com.vk.core.util.AppContextHolder
import kotlin.math.roundToInt

object ResourcesExt {
    @JvmStatic
    val ctx: Context
        get() = AppContextHolder.appContext

    /** Rounded to the nearest pixel; negative values stay negative. */
    @JvmStatic
    fun dpToPx(resources: Resources, dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()
}

/**
 * Density 1.5 turns 10 dp into 15 px.
 */
fun Resources.dpToPx(dp: Float): Int = ResourcesExt.dpToPx(this, dp)

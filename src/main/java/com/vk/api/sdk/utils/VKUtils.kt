/*
 * Converts dp to pixels from the system display density, reads the display height and checks
 * whether a package is installed.
 */
package com.vk.api.sdk.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import kotlin.math.roundToInt

/** Small device helpers of the API client. */
class VKUtils {
    companion object {

        /** Density-independent pixels to pixels. */
        @JvmStatic
        fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

        /**
         * Same result as dpToPx: at density 2.625, 3 dp gives 7.875, which rounds to 8 px.
         */
        @JvmStatic
        fun dp(dp: Int): Int = dpToPx(dp)

        /** The height of the display, in pixels. */
        @JvmStatic
        fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

        @JvmStatic
        fun isPackageInstalled(context: Context, packageName: String): Boolean = try {
            // Flags 0 ask for no extra package details; only whether the lookup throws matters.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown package name throws NameNotFoundException, which is reported as not
            // installed.
            false
        }
    }
}

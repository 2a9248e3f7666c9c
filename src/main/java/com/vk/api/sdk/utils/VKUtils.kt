package com.vk.api.sdk.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import kotlin.math.roundToInt

/** Small device helpers of the API client. */
class VKUtils {
    companion object a {

        /** Density-independent pixels to pixels. */
        @JvmStatic
        fun a(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

        /**
         * Same as a(dp), with the system display's density, rounded: 10 dp at density 2.75 gives
         * 28 pixels.
         */
        @JvmStatic
        fun dp(dp: Int): Int = a(dp)

        /** The height of the display, in pixels. */
        @JvmStatic
        fun a(context: Context): Int = context.resources.displayMetrics.heightPixels

        /**
         * A missing package gives false rather than the exception; flags 0 asks for the basic
         * package info only.
         */
        @JvmStatic
        fun a(context: Context, packageName: String): Boolean = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

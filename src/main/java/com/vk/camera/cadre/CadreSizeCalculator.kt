/*
 * Fits a 9:16 camera frame to the full screen width. It uses the real display size, a top inset
 * taken from the cutout or the status bar, and the cutout height. computeOffset chooses the gap
 * above the frame, and measureCadre turns that gap into offsets and rounding flags in a CadreSize.
 * toCadre passes those flags on to CadreUtils.
 */
package com.vk.camera.cadre

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.vk.camera.j.CadreUtils
import com.vk.core.util.DebugUtils
import com.vk.core.util.DisplayCutoutHelper
import com.vk.core.util.Screen
import com.vk.core.util.toActivity
import com.vk.toggle.FeatureManager
import com.vk.toggle.Features
import com.vtosters.lite.ViewUtils

object CadreSizeCalculator {
    private val smallPadding = Screen.dp(16)
    private val largePadding = Screen.dp(64)

    // Top offset of the cadre, depending on how much free space is left around it
    private fun computeOffset(height: Int, availableHeight: Int) =
            when {
                // If smallPadding were 16 and largePadding 64, a 1000 frame with 1080 of room gets
                // 16. With 1070 of room it gets the 6 left beyond largePadding. With less than
                // 1064 it gets 0.
                availableHeight >= height + largePadding + smallPadding -> smallPadding.toFloat()
                availableHeight < height + smallPadding + largePadding && availableHeight >= height + largePadding -> (availableHeight - height - largePadding).toFloat()
                availableHeight > height -> 0f
                else -> 0f
            }

    // Height of a 9:16 frame for the given width
    private fun heightForWidth(width: Int) = (width / 0.5625f).toInt()

    @JvmStatic
    fun measureCadre(preview: View, topAligned: Boolean = isInDisplayCutoutMode(preview.context)): CadreSize {
        val context = preview.context
        val (width, screenHeight) = getScreenSize(context)
        val activity = context.toActivity()

        // A missing or inactive window is only reported, and measuring still goes on.
        if (activity?.window?.isActive != true) {
            DebugUtils.reportError("You trying calculate cadre without active window :(")
        }

        // Below Android M, or when no safe inset is returned, the status bar height is used as the
        // top inset.
        val displayCutoutTopOffset = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) DisplayCutoutHelper.getSafeInsetTop() else null
        val topOffset = displayCutoutTopOffset ?: ViewUtils.getStatusBarHeight(context)
        val bottomOffset = DisplayCutoutHelper.getCutoutHeight()

        // targetHeight holds the gap from computeOffset, not a height. The room it is based on is
        // the screen height minus both insets.
        val targetHeight = computeOffset(heightForWidth(width), screenHeight - topOffset - bottomOffset)

        val fillTo = targetHeight + bottomOffset
        val fillFrom = minOf(targetHeight, bottomOffset.toFloat())
        // fillTo minus fillFrom equals the larger of the gap and bottomOffset. For example, a gap
        // of 6 and a cutout of 40 give 46.
        val topPadding = fillTo - fillFrom
        val height = heightForWidth(width).toFloat()
        // Without top alignment the frame moves up by bottomOffset. Because topPadding is at least
        // bottomOffset, y stays at zero or above.
        val y = if (topAligned) topPadding else topPadding - bottomOffset
        // This can go negative when the frame overflows the screen. bottom is clamped to 0, but
        // the raw value still drives the bottom-rounding flag.
        val bottomSpace = (screenHeight - topOffset) - (height + topPadding)
        val bottom = maxOf(bottomSpace, 0f)

        return CadreSize(
                width,
                height.toInt(),
                y,
                bottom,
                topPadding - 0 >= CadreSize.smallRadius,
                bottomSpace >= CadreSize.smallRadius
        ).also {
            "size: $it"
        }
    }

    @JvmStatic
    fun toCadre(cadreSize: CadreSize) = CadreUtils(cadreSize.needTopRadius, cadreSize.needBottomRadius)

    @JvmStatic
    fun isStoryCadreEnabled() = FeatureManager.isFeatureEnabled(Features.Type.FEATURE_STORY_CADRE)

    @JvmStatic
    fun isInDisplayCutoutMode(context: Context?) =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context != null)
                /**
                 * True only on Android P and later, when the activity's window lets content extend
                 * into the short-edge cutout.
                 */
                context.toActivity()?.window?.attributes?.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            else false

    fun getScreenSize(context: Context): Pair<Int, Int> {
        val windowService = context.getSystemService(Context.WINDOW_SERVICE)
        val display = (windowService as WindowManager).defaultDisplay
        val screenSize = Point()
        // getRealSize gives the full display size including the system bars, and the pair is
        // returned as width to height.
        display.getRealSize(screenSize)
        return screenSize.x to screenSize.y
    }
}

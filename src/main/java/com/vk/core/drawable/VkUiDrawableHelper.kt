package com.vk.core.drawable

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import ui.theme.res.R

/**
 * Backgrounds drawn in code in the current theme's colors: fields, popups, sheets, and rounded
 * images. Each call makes a new drawable.
 */
object VkUiDrawableHelper {

    private fun rounded(fill: Int, radius: Float): GradientDrawable = GradientDrawable().apply {
        setColor(fill)
        cornerRadius = radius
    }

    /** A field: content background, thin outline, rounded corners. */
    @JvmStatic
    fun createBackground(context: Context): Drawable =
        rounded(VKThemeHelper.resolveColor(context, R.attr.background_content), Screen.dp(8).toFloat()).apply {
            setStroke(Screen.dp(1), VKThemeHelper.resolveColor(context, R.attr.cards_outline))
        }

    /** The background of a dropdown list. */
    @JvmStatic
    fun createPopupBackground(): Drawable =
        rounded(VKThemeHelper.resolveColor(R.attr.vk_backgroundElevated), Screen.dp(8).toFloat())

    /** The bitmap with rounded corners. */
    @JvmStatic
    fun createDrawable(cornerRadius: Float, context: Context?, bitmap: Bitmap): Drawable {
        // With no context, the system resources are used for the bitmap's density.
        val resources = context?.resources ?: Resources.getSystem()
        return RoundedBitmapDrawableFactory.create(resources, bitmap).apply { this.cornerRadius = cornerRadius }
    }

    /** A rounded shape of the given color, with a thin border of it. */
    @JvmStatic
    fun createDrawable(color: Int, strokeWidth: Int, cornerRadius: Float): Drawable =
        rounded(color, cornerRadius).apply { setStroke(strokeWidth, color) }

    /** A sheet's background: elevated color with the top corners rounded. */
    @JvmStatic
    fun getBottomSheetBackground(): Drawable = GradientDrawable().apply {
        setColor(VKThemeHelper.resolveColor(R.attr.vk_backgroundElevated))
        val radius = Screen.dp(12).toFloat()
        // The radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded.
        cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
    }

    /**
     * Every read makes a new drawable.
     */
    @JvmStatic
    val roundedBackground: Drawable
        get() = getBottomSheetBackground()
}

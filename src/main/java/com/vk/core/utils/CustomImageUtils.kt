/*
 * Sets the empty-image placeholder of a VKImageView from a type string and clears its background
 * image. Most types share one recipe: an icon recolored to a secondary placeholder attribute,
 * layered with a rounded rectangle in the placeholder background attribute, whose corner radius
 * comes from the caller.
 */
package com.vk.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import common.ui.res.R
import com.vk.core.drawable.LayerListDrawable
import com.vk.imageloader.view.VKImageView

object CustomImageUtils {

    private fun createPlaceholder(context: Context, @DrawableRes drawableRes: Int, @Px droppedCornersRadius: Float): Drawable {
        val drawable = LayerListDrawable(context)
        drawable.addRecoloredLayer(drawableRes, R.attr.placeholder_icon_foreground_secondary)
        drawable.addDynamicRoundRect(R.attr.placeholder_icon_background, droppedCornersRadius)
        return drawable
    }

    /**
     * A null or unrecognized type falls to the else branch and gets the generic user placeholder;
     * the -1f radius default is passed unchanged to the layered drawable.
     */
    fun VKImageView.applyPlaceholder(type: String?, @Px droppedCornersRadius: Float = -1f) {
        when (type) {
            "profile" -> {
                setEmptyImagePlaceholder(createPlaceholder(context, R.drawable.ic_user_24, droppedCornersRadius))
                setBackgroundImage(null)
            }
            "group" -> {
                setEmptyImagePlaceholder(createPlaceholder(context, R.drawable.ic_users_24, droppedCornersRadius))
                setBackgroundImage(null)
            }
            "artist" -> {
                setEmptyImagePlaceholder(createPlaceholder(context, R.drawable.ic_artist_24_gray, droppedCornersRadius))
                setBackgroundImage(null)
            }
            "artist_not_transparent" -> {
                // This case builds its own drawable instead of using createPlaceholder: a fixed
                // color resource rather than a theme attribute, a hard-coded -1f radius that
                // ignores droppedCornersRadius, and a smaller icon tinted to the text secondary
                // attribute.
                val drawable = LayerListDrawable(context)
                drawable.addRoundRect(R.color.background_blue, -1f)
                drawable.addRecoloredLayer(R.drawable.ic_artist_20, R.attr.text_secondary)
                setEmptyImagePlaceholder(drawable)
                setBackgroundImage(null)
            }
            "concert" -> {
                setEmptyImagePlaceholder(createPlaceholder(context, R.drawable.ic_calendar_outline_28, droppedCornersRadius))
                setBackgroundImage(null)
            }
            else -> {
                setEmptyImagePlaceholder(createPlaceholder(context, R.drawable.user_placeholder, droppedCornersRadius))
                setBackgroundImage(null)
            }
        }
    }
}

/*
 * Picks an empty-image placeholder for a VKImageView based on content type and sets it on the
 * view. Each placeholder is a layered drawable: an icon recolored with a theme attribute over a
 * rounded background. It is built once per icon and radius and kept in a per-instance cache. Most
 * branches also clear the view's background image, but the concert and artist branches leave it
 * unchanged.
 */
package com.vk.catalog2.core.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.api.dto.ContentType
import com.vk.core.drawable.LayerListDrawable
import com.vk.imageloader.view.VKImageView

class CatalogImageUtils {

    /**
     * Keyed by icon id and radius and never evicted, so it grows with each distinct pair
     * requested.
     */
    private val drawableCache: MutableMap<String, Drawable> = mutableMapOf()

    private fun getPlaceholder(context: Context, @DrawableRes priId: Int, @Px radius: Float): Drawable {
        val key = buildCacheKey(priId, radius)
        // The first request for a key builds the drawable with the caller's context, and later
        // requests return that same drawable, even for other views.
        return drawableCache[key] ?: run {
            val placeholder = LayerListDrawable(context)
            placeholder.addRecoloredLayer(priId, ResourceAttrs.placeholder_icon_foreground_secondary)
            placeholder.addDynamicRoundRect(ResourceAttrs.placeholder_icon_background, radius)

            drawableCache[key] = placeholder
            placeholder
        }
    }

    private fun buildCacheKey(@DrawableRes iconId: Int, @Px radius: Float): String {
        // Example: icon id 12 with radius 8f gives "12_8.0", and the default radius -1f gives
        // "12_-1.0".
        return "${iconId}_$radius"
    }

    /**
     * The default radius of -1f is passed unchanged to addDynamicRoundRect, and a null contentType
     * falls to the else branch.
     */
    fun setPlaceholder(view: VKImageView, contentType: ContentType?, @Px radius: Float = -1f) {
        when (contentType) {
            ContentType.VIDEO -> {
                view.setEmptyImagePlaceholder(getPlaceholder(view.context, DrawableResources.ic_videos_32, radius))
                view.setBackgroundImage(null)
            }

            ContentType.CONCERT -> {
                view.setEmptyImagePlaceholder(getPlaceholder(view.context, DrawableResources.ic_calendar_outline_28, radius))
            }

            ContentType.ARTIST -> {
                view.setEmptyImagePlaceholder(getPlaceholder(view.context, DrawableResources.ic_artist_24, radius))
            }

            ContentType.PROFILE,
            ContentType.USER -> {
                view.setEmptyImagePlaceholder(getPlaceholder(view.context, DrawableResources.ic_user_24, radius))
                view.setBackgroundImage(null)
            }

            ContentType.GROUP -> {
                view.setEmptyImagePlaceholder(getPlaceholder(view.context, DrawableResources.ic_users_24, radius))
                view.setBackgroundImage(null)
            }

            else -> {
                view.setEmptyImagePlaceholder(getPlaceholder(view.context, DrawableResources.user_placeholder, radius))
                view.setBackgroundImage(null)
            }
        }
    }
}

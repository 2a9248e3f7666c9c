/*
 * Configures an inline icon through chained setters, and then buildSpannable turns the settings
 * into a one-character spannable carrying an IconSpan. An explicit drawable wins over drawableRes;
 * with neither, the !! at resource lookup throws. Setters must run before buildSpannable, since it
 * reads the fields at the moment it is called.
 */
package com.vk.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.Spanned
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat
import com.vk.core.util.getDrawableCompat
import com.vk.core.util.getDrawableWithTintRes

class SpannableUtils(@DrawableRes private val drawableRes: Int? = null,
                     private val drawable: Drawable? = null) {

    companion object {
        /**
         * IconSpan compares verticalAlign with this value to decide whether to center the drawable
         * vertically.
         */
        private const val defaultSize = 3

        fun getDefaultSize(): Int {
            return defaultSize
        }
    }

    private var size = -1
    /**
     * Default 1 makes IconSpan subtract the font descent, placing the icon near the baseline.
     */
    private var verticalAlign = 1
    private var tinted = false
    private var alpha = -1f
    private var offset = 0
    private var translationY = 0
    private var margin = 0
    private var width = 0
    private var height = 0
    private var level = -1

    fun buildSpannable(context: Context): Spannable {
        val spannable = Spannable.Factory.getInstance().newSpannable("\u00A0")

        val initialDrawable = when {
            drawable != null -> drawable
            // Chosen only when no drawable object was given and size was set above zero.
            size > 0 -> context.getDrawableWithTintRes(drawableRes!!, size)!!
            else -> context.getDrawableCompat(drawableRes!!)!!
        }
        // mutate on the wrapped drawable keeps later tinting from changing other drawables loaded
        // from the same resource.
        val endDrawable = if (tinted) DrawableCompat.wrap(initialDrawable).mutate() else initialDrawable

        // Both dimensions must be positive; otherwise the intrinsic size is used.
        if (height > 0 && width > 0) {
            endDrawable.setBounds(0, 0, width, height)
        } else {
            endDrawable.setBounds(0, 0, endDrawable.intrinsicWidth, endDrawable.intrinsicHeight)
        }

        if (level > 0) {
            endDrawable.level = level
        }

        spannable.setSpan(IconSpan(endDrawable, verticalAlign, alpha, tinted, offset, translationY, margin), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    fun setSize(@ColorRes sizeRes: Int): SpannableUtils {
        this.size = sizeRes
        return this
    }

    fun setVerticalAlign(verticalAlign: Int): SpannableUtils {
        this.verticalAlign = verticalAlign
        return this
    }

    fun setOffset(resDimen: Int): SpannableUtils {
        this.offset = resDimen
        return this
    }

    fun setTranslationY(resDimen: Int): SpannableUtils {
        this.translationY = resDimen
        return this
    }

    fun setMargin(@AttrRes resDimen: Int): SpannableUtils {
        this.margin = resDimen
        return this
    }

    /**
     * Sets whether the drawable should be tinted.
     *
     * @param alpha The alpha (opaqueness) of tint applied. If it is not positive, the alpha from color
     * is taken
     */
    fun setTintAlpha(alpha: Float = -1f): SpannableUtils {
        this.alpha = alpha
        this.tinted = true
        return this
    }
}

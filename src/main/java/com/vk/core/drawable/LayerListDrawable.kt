/*
 * Stacks drawables added through chained builder calls and draws them in insertion order. Before
 * each draw it compares the theme id with the last one seen and, on a change, lets each layer
 * refresh its colors; only recolored layers act on this. On a bounds change each layer is centered
 * at its intrinsic size, or stretched along any axis where it reports no intrinsic size.
 * Round-rect layers draw a rectangle, a circle or a full fill depending on their radius.
 */
package com.vk.core.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.vk.core.ui.themes.DynamicColorHolder
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.colorOf
import com.vk.core.util.drawableOf
import kotlin.math.min

class LayerListDrawable(private val context: Context) : Drawable() {

    private val layers = mutableListOf<Layer>()
    /**
     * Starts at 0, so the first draw refreshes theme colors unless the theme id is also 0.
     */
    private var lastThemeId = 0

    override fun draw(canvas: Canvas) {
        val refreshColors = lastThemeId != VKThemeHelper.themeId()
        if (refreshColors) lastThemeId = VKThemeHelper.themeId()
        for (layer in layers) {
            if (refreshColors) {
                layer.refreshTheme()
            }
            layer.drawTo(canvas)
        }
    }

    /**
     * Alpha and color filters are ignored for the whole stack.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.UNKNOWN

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        for (layer in layers) {
            val current: Drawable = layer.drawable
            var y1: Int
            var y2: Int
            // A negative intrinsic height means the layer has no fixed height, so it takes the
            // full height of the bounds.
            if (current.intrinsicHeight < 0) {
                y1 = bounds.top
                y2 = bounds.bottom
            } else {
                val h: Int = bounds.height()
                val imageH: Int = current.intrinsicHeight
                // Example: a height of 101 and an image of 40 give dy 30 and a span from 30 to 70;
                // a taller image makes dy negative and overflows both edges equally.
                val dy = (h - imageH) / 2
                y1 = bounds.top + dy
                y2 = y1 + imageH
            }
            var x1: Int
            var x2: Int
            if (current.intrinsicWidth < 0) {
                x1 = bounds.left
                x2 = bounds.right
            } else {
                val w: Int = bounds.width()
                val imageW: Int = current.intrinsicWidth
                val dx = (w - imageW) / 2
                x1 = bounds.left + dx
                x2 = x1 + imageW
            }
            current.setBounds(x1, y1, x2, y2)
        }
    }

    fun addRoundRect(@ColorRes colorRes: Int, radius: Float): LayerListDrawable {
        layers += Layer(RoundRectDrawable(context.colorOf(colorRes), radius))
        return this
    }

    /**
     * The recolored drawable starts with color 0 and receives its themed color from the first
     * refreshTheme call in draw.
     */
    fun addRecoloredLayer(@DrawableRes drawableRes: Int, @AttrRes colorAttr: Int): LayerListDrawable {
        layers += RecoloredLayer(RecoloredDrawable(context.drawableOf(drawableRes), 0), colorAttr)
        return this
    }

    /**
     * A null drawable is skipped and the chain continues.
     */
    fun addLayer(drawable: Drawable?): LayerListDrawable {
        if (drawable != null) {
            layers += Layer(drawable)
        }
        return this
    }

    /**
     * Unlike addRoundRect, the color is an attribute read on each draw, so this layer follows
     * theme changes without needing refreshTheme.
     */
    fun addDynamicRoundRect(@AttrRes colorRes: Int, radius: Float): LayerListDrawable {
        layers += Layer(DynamicRoundRectDrawable(colorRes, radius))
        return this
    }

    private open class Layer(val drawable: Drawable) {
        open fun refreshTheme() {}
        fun drawTo(canvas: Canvas) = drawable.draw(canvas)
    }

    open class RoundRectDrawable(private var radius: Float) : Drawable() {

        @ColorInt
        private var color = Color.BLACK
        private val rect = RectF()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        constructor(@ColorInt color: Int, radius: Float) : this(radius) {
            this.color = color
        }

        @ColorInt
        protected open fun getColor(): Int = color

        override fun draw(canvas: Canvas) {
            paint.color = getColor()
            // A positive radius rounds the corners. Exactly -1 draws a centered circle sized to
            // the shorter side, so 100 by 60 gives radius 30. Zero or any other negative value
            // fills the whole clip with drawPaint, not only the bounds.
            when {
                radius > 0 -> canvas.drawRoundRect(rect, radius, radius, paint)
                radius == -1F -> canvas.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), (min(bounds.width(), bounds.height()) / 2).toFloat(), paint)
                else -> canvas.drawPaint(paint)
            }
        }

        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Suppress("DEPRECATION")
        override fun getOpacity(): Int = PixelFormat.UNKNOWN

        /**
         * The cached rect is used only by drawRoundRect; the circle case reads bounds directly.
         */
        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)
            rect.set(bounds)
        }
    }

    class DynamicRoundRectDrawable(@AttrRes color: Int, radius: Float) : RoundRectDrawable(radius) {

        private val colorHolder = DynamicColorHolder(color)

        @ColorInt
        override fun getColor(): Int = colorHolder.color
    }

    private class RecoloredLayer constructor(private val recolorable: RecoloredDrawable, @AttrRes color: Int) : Layer(recolorable) {

        private val colorHolder = DynamicColorHolder(color)

        /**
         * Pushes the holder's current color into the drawable; this runs only when draw sees a new
         * theme id.
         */
        override fun refreshTheme() {
            recolorable.setColor(colorHolder.color)
        }

    }

}

/*
 * Wraps another Drawable and forwards drawing, sizing, state, level, alpha, filters, tint, hotspot
 * and mirroring to it. Subclasses can therefore override a single call such as draw while the
 * wrapped drawable still receives every setting. Bounds reach the inner drawable through
 * onBoundsChange after the base class has stored them, so both report the same rectangle.
 */
package com.vk.core.drawable

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

@Suppress("unused")
open class DrawableWrapper(
    private val drawable: Drawable
) : Drawable() {

    override fun draw(canvas: Canvas) = drawable.draw(canvas)

    override fun getChangingConfigurations() = drawable.changingConfigurations

    override fun setChangingConfigurations(configs: Int) {
        drawable.changingConfigurations = configs
    }

    /**
     * Returns the inner drawable's current drawable rather than this wrapper, so callers of
     * getCurrent see past the wrapper.
     */
    override fun getCurrent(): Drawable = drawable.current

    override fun getIntrinsicHeight() = drawable.intrinsicHeight

    override fun getIntrinsicWidth() = drawable.intrinsicWidth

    override fun getMinimumHeight() = drawable.minimumHeight

    override fun getMinimumWidth() = drawable.minimumWidth

    override fun getOpacity() = drawable.opacity

    override fun getPadding(padding: Rect) = drawable.getPadding(padding)

    override fun getState(): IntArray = drawable.state

    override fun getTransparentRegion(): Region? = drawable.transparentRegion

    override fun isStateful(): Boolean = drawable.isStateful

    override fun jumpToCurrentState() = drawable.jumpToCurrentState()

    /**
     * The inner drawable gets the same coordinates, so every change in size or position passes
     * straight through.
     */
    override fun onBoundsChange(bounds: Rect) {
        drawable.bounds = bounds
    }

    /**
     * Returning the inner result tells the base class whether the level change needs a redraw.
     */
    override fun onLevelChange(level: Int) = drawable.setLevel(level)

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    override fun setDither(dither: Boolean) {
        drawable.setDither(dither)
    }

    override fun setFilterBitmap(filter: Boolean) {
        drawable.setFilterBitmap(filter)
    }

    /**
     * DrawableCompat routes hotspot, tint and mirroring calls to whatever the running platform
     * supports.
     */
    override fun setHotspot(x: Float, y: Float) {
        DrawableCompat.setHotspot(drawable, x, y)
    }

    override fun setHotspotBounds(left: Int, top: Int, right: Int, bottom: Int) {
        DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom)
    }

    override fun setState(stateSet: IntArray): Boolean = drawable.setState(stateSet)

    override fun setTint(tintColor: Int) {
        DrawableCompat.setTint(drawable, tintColor)
    }

    override fun setTintList(tint: ColorStateList?) {
        DrawableCompat.setTintList(drawable, tint)
    }

    /**
     * A null mode is ignored, which leaves the inner drawable's tint mode as it was.
     */
    override fun setTintMode(tintMode: PorterDuff.Mode?) {
        if (tintMode != null) {
            DrawableCompat.setTintMode(drawable, tintMode)
        }
    }

    /**
     * The non-short-circuit or ensures the inner drawable is always told, even when the wrapper's
     * own visibility did not change; the result is true if either one changed.
     */
    override fun setVisible(visible: Boolean, restart: Boolean) = super.setVisible(visible, restart) or drawable.setVisible(visible, restart)

    override fun isAutoMirrored(): Boolean = DrawableCompat.isAutoMirrored(drawable)

    override fun setAutoMirrored(mirror: Boolean) {
        DrawableCompat.setAutoMirrored(drawable, mirror)
    }
}

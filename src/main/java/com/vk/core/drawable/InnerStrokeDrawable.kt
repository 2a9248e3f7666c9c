/*
 * Draws a rounded rectangle as two stacked layers: a filled one below and a stroke-only one above,
 * both using the same radius and stroke width. The layers are looked up by id, so the fill can
 * later be recolored or swapped for a resource drawable while the stroke stays on top.
 */
package com.vk.core.drawable

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import com.vk.core.ui.themes.VKThemeHelper

/**
 * The two ShapeDrawables only reserve two layer slots; init replaces both of them.
 */
class InnerStrokeDrawable(
    @ColorInt fillColor: Int,
    strokeWidth: Int,
    @ColorInt strokeColor: Int,
    radius: Float
) : LayerDrawable(arrayOf(ShapeDrawable(), ShapeDrawable())) {

    @ColorInt
    private val fillColor: Int
    private val strokeWidth: Int
    private val fillDrawable: GradientDrawable
    private val strokeDrawable: GradientDrawable

    fun setFillColor(@ColorInt color: Int) {
        // After setFillDrawableRes the fill may no longer be a GradientDrawable, so its color is
        // applied as a multiplying color filter instead.
        val drawable = findDrawableByLayerId(fillLayerId)
        if (drawable is GradientDrawable) {
            drawable.setColor(color)
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        }
    }

    fun setFillDrawableRes(@DrawableRes drawableRes: Int) {
        setDrawableByLayerId(fillLayerId, VKThemeHelper.drawable(drawableRes))
    }

    companion object {
        /**
         * Ids are generated once per process and shared by all instances, which works because id
         * lookups are scoped to each LayerDrawable.
         */
        private val fillLayerId = ViewCompat.generateViewId()
        private val strokeLayerId = ViewCompat.generateViewId()
    }

    init {

        this.fillColor = fillColor
        this.strokeWidth = strokeWidth
        fillDrawable = GradientDrawable().apply {
            setColor(fillColor)
            // A transparent stroke of the same width gives the fill layer the same geometry as the
            // stroke layer, so the fill sits inside the outline.
            setStroke(strokeWidth, Color.TRANSPARENT)
            cornerRadius = radius
        }

        strokeDrawable = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setStroke(strokeWidth, strokeColor)
            cornerRadius = radius
        }



        // Ids are assigned before setDrawableByLayerId, because that call finds its layer by id.
        setId(0, fillLayerId)
        setId(1, strokeLayerId)
        setDrawableByLayerId(fillLayerId, fillDrawable)
        setDrawableByLayerId(strokeLayerId, strokeDrawable)
    }

}

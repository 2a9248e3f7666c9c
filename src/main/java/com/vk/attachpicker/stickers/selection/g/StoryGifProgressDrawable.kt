/*
 * Draws a Fresco progress ring: a fixed-size circle centered in the bounds, with a
 * progress-colored arc starting at angle 0 that grows with progress and the rest in track color.
 * Each level change animates progress linearly from the previous level to the new one, and every
 * animator frame stores the value and redraws; once the level reaches MAX_LEVEL nothing is drawn.
 */
package com.vk.attachpicker.stickers.selection.g

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.ResUtils
import com.vk.core.util.Screen

internal class StoryGifProgressDrawable : ProgressBarDrawable(), ValueAnimator.AnimatorUpdateListener {
    companion object Defaults {
        const val STROKE_WIDTH = 2 // dp

        const val MAX_LEVEL = 10000
    }

    private val bounds = RectF()
    private val inset = Screen.dp(16).toFloat()
    private val strokeWidth = Screen.dp(STROKE_WIDTH).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    @ColorInt private val progressColor = VKThemeHelper.resolveColor(2130969171)
    @ColorInt private val trackColor = ResUtils.getColor(2131099712)
    private var progress: Int = 0

    private var animator = ValueAnimator()

    init {
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
    }

    override fun draw(canvas: Canvas) {
        drawProgress(canvas)
    }

    private fun drawProgress(canvas: Canvas) {
        if (level == MAX_LEVEL) return

        // Maps progress to degrees, rounded; for example, 2500 of 10000 gives a 90° sweep.
        val progressSweep = Math.round(360f * progress / MAX_LEVEL).toFloat()

        paint.color = progressColor
        canvas.drawArc(bounds, 0f, progressSweep, false, paint)

        paint.color = trackColor
        canvas.drawArc(bounds, progressSweep, 360f - progressSweep, false, paint)
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (animator == null) return
        progress = animator.animatedValue as Int
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        if (bounds == null) return
        // Builds a square of side 2 × inset around half the width and height, so the ring radius
        // stays 16 dp whatever the bounds size.
        this.bounds.set(
                bounds.width() / 2 - inset,
                bounds.height() / 2 - inset,
                bounds.width() / 2 + inset,
                bounds.height() / 2 + inset)
    }

    override fun onLevelChange(level: Int): Boolean {
        val oldLevel = getLevel()
        setLevel(level)

        val levelDiff = Math.abs(level - oldLevel)

        // 10 ms per level step
        val duration = levelDiff * 100000f / MAX_LEVEL

        // The new run starts from the previous level, not from the animated progress reached so
        // far.
        if (animator.isRunning) animator.cancel()
        animator.setIntValues(oldLevel, level)
        animator.interpolator = LinearInterpolator()
        animator.duration = duration.toLong()
        animator.addUpdateListener(this)
        animator.start()
        return true
    }
}

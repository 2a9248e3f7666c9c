/*
 * Draws a white, round-capped arc that spins over a translucent dark fill while the drawable is
 * started, and draws nothing while it is stopped. A linear ValueAnimator repeats forever and
 * sweeps a start angle from 0 to 360 degrees once per second. On each update it stores the angle,
 * invalidates the drawable and notifies the optional listener. draw then renders a fixed
 * 260-degree arc at that angle, centred in the canvas clip. start and stop flip the running flag
 * and start or cancel the animator, so a repeated call to either one does nothing.
 */
package com.vk.attachpicker.widget

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import com.vk.core.util.ResUtils
import com.vk.core.util.Screen
import com.vtosters.lite.R

class ProgressBarIndeterminateDrawable: Drawable(), Animatable, ValueAnimator.AnimatorUpdateListener {

    private val radius = Screen.dp(22)
    private val strokeWidth = Screen.dp(4)
    private val sweepAngle = 260f
    private val arcColor = ResUtils.getColor(R.color.white)
    private val backgroundColor = ResUtils.getColor(R.color.black_alpha60)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.strokeWidth = this@ProgressBarIndeterminateDrawable.strokeWidth.toFloat()
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = arcColor
    }
    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        interpolator = LinearInterpolator()
        duration = 1000

        addUpdateListener(this@ProgressBarIndeterminateDrawable)
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
    }

    private var bounds = RectF()
    private var angle = 1f
    private var running = false
    private var listener: UpdateListener? = null

    fun setListener(listener: ProgressBarIndeterminateDrawable.UpdateListener?) {
        this.listener = listener
    }

    override fun draw(canvas: Canvas) {
        if (!running) return
        canvas.drawColor(backgroundColor)
        // The square is centred at half the clip width and height, with a fixed radius. For a 200
        // by 100 clip and a 44 px radius, it runs from 56,6 to 144,94.
        val bounds = canvas.clipBounds
        this.bounds.set(
                bounds.width()/2f - radius,
                bounds.height()/2f - radius,
                bounds.width()/2f + radius,
                bounds.height()/2f + radius)
        canvas.drawArc(this.bounds, angle, sweepAngle, false, paint)
    }

    /**
     * Alpha and colour filters are ignored, and the opacity is reported as UNKNOWN, because the
     * colours are fixed.
     */
    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity(): Int = PixelFormat.UNKNOWN

    override fun isRunning(): Boolean = running

    override fun start() {
        if (running) return
        running = true
        animator.start()
    }

    override fun stop() {
        if (!running) return
        running = false
        animator.cancel()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // If the animated value is not a Float, the angle falls back to 0 degrees.
        angle = animation?.animatedValue as? Float ?: 0f
        invalidateSelf()
        listener?.onUpdate()
    }

    interface UpdateListener {
        fun onUpdate()
    }

    companion object
}

/*
 * Draws a screen-off effect: two bars in gray_900 grow from the top and bottom edges until they
 * meet in the middle. animateScreenOff moves progress from 0 to 50 with ease-in-out timing and
 * redraws on every frame. It calls onEnd from the animator listener.
 */
package com.vk.core.ui.milkshake_activation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.vk.core.R
import com.vk.core.util.getColorCompat

class MilkShakeScreenOffView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * The parent reads this for its activation background and status bar color.
     */
    val color: Int
        get() = context.getColorCompat(R.color.gray_900)

    private var progress: Float = 0f
    private var isAnimating = false
    private val paint = Paint().apply { color = this@MilkShakeScreenOffView.color }

    init {
        fitsSystemWindows = true
    }

    override fun onDraw(canvas: Canvas) {
        // Two bars grow from the top and bottom edges towards the middle
        canvas.save()

        val w = canvas.width.toFloat()
        val h = canvas.height.toFloat()
        // progress is a percent of the height. At 50 each bar covers half, so with h = 1000 the
        // offset is 500 and the bars meet.
        val offset = progress / 100f * h

        canvas.drawRect(0f, 0f, w, offset, paint)
        canvas.drawRect(0f, h - offset, w, h, paint)

        canvas.restore()
    }

    fun animateScreenOff(duration: Long, onEnd: () -> Unit) {
        // The animation stops at 50, not 100, because each bar only needs to cover half the
        // height.
        ValueAnimator.ofFloat(0f, 50f).apply {
            interpolator = FastOutSlowInInterpolator()
            this.duration = duration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    this@MilkShakeScreenOffView.isAnimating = true
                    // Resetting progress makes a repeated run start from an open screen.
                    this@MilkShakeScreenOffView.progress = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                    this@MilkShakeScreenOffView.isAnimating = false
                    onEnd()
                }

                override fun onAnimationEnd(animation: Animator) {
                    this@MilkShakeScreenOffView.isAnimating = false
                    onEnd()
                }
            })
            addUpdateListener {
                this@MilkShakeScreenOffView.progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }
}

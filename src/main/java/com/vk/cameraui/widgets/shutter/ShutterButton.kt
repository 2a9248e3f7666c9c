package com.vk.cameraui.widgets.shutter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.vk.core.util.Screen

/**
 * The camera's shutter button, drawn by ShutterButtonDrawingController: the look of its current
 * item (a camera mode's), moving towards the next one while the modes are swiped.
 */
class ShutterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** One look of the button: a filled circle or pill, with a ring, a text, an icon or a spinner. */
    class Item(
        val size: Float = Screen.dpF(64f),
        val fillColor: Int = Color.WHITE,
        val fillAlpha: Int = 0xff,
        val hasRing: Boolean = true,
        val ringColor: Int = Color.WHITE,
        val text: String? = null,
        val textSize: Float = Screen.dpF(15f),
        val textColor: Int = Color.BLACK,
        val typeface: Typeface? = null,
        val drawable: Drawable? = null,
        val bitmap: Bitmap? = null,
        val hasSpinner: Boolean = false,
        val hasFillGradient: Boolean = false,
        val isMirrored: Boolean = false,
        val isFullWidth: Boolean = false,
        val maxWidth: Float = Float.MAX_VALUE,
        val padding: Rect = Rect(),
        val drawablePadding: Rect = Rect(),
        val horizontalGravity: Int = Gravity.CENTER,
        val verticalGravity: Int = Gravity.CENTER
    ) {
        /**
         * Only a bitmap makes hasIcon true. A drawable alone does not.
         */
        val hasIcon: Boolean get() = bitmap != null
    }

    private val controller = ShutterButtonDrawingController(this)

    /** The looks of the button; this camera shows the photo shutter's. */
    val items: List<Item> = listOf(Item())

    /** The item shown, and the one that a swipe moves towards (-1 for none). */
    var posCur = 0
        private set
    var posNext = -1
        private set

    var scalePressFactor = 0f
        private set
    var scaleBounceFactor = 0f
        private set

    /** The spinner's arc grows in a forward turn and shrinks in the next one. */
    var forwardDirection = true
        private set
    var iterationProgressPercent = 0f
        private set
    var totalProgressPercent = 0f
        private set
    private var spinnerAnimator: ValueAnimator? = null
    private var spinnerIterations = 0

    init {
        // A FrameLayout skips onDraw by default. Without this call the controller would never
        // draw.
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The controller rereads the current item on every size change, so what it draws follows
        // the new size.
        controller.updateFromItem(items[posCur])
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        controller.drawFrame(canvas)
    }

    /** Pressed, the button shrinks a little. */
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Releasing sets the factor back to 0 at once, with no animation.
        scalePressFactor = if (pressed) -0.1f else 0f
        invalidate()
    }

    /** A click bounces the button out and back. */
    override fun performClick(): Boolean {
        // The factor rises to 0.1 and back to 0 over 200 ms. Each click starts its own animator,
        // and overlapping animators write the same field.
        ValueAnimator.ofFloat(0f, 0.1f, 0f).apply {
            duration = 200
            addUpdateListener {
                scaleBounceFactor = it.animatedValue as Float
                invalidate()
            }
        }.start()
        return super.performClick()
    }

    fun startSpinnerAnimation() {
        // A second start while one is running is ignored, so progress is not reset.
        if (spinnerAnimator != null) return
        spinnerAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = SPINNER_ITERATION_MS
            // Runs until stopSpinnerAnimation. Each 700 ms repeat flips the direction and counts
            // one iteration.
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                iterationProgressPercent = it.animatedFraction
                // With 4 iterations a turn, iteration 5 at half way gives (5 + 0.5) / 4 % 1 =
                // 0.375.
                totalProgressPercent = (spinnerIterations + it.animatedFraction) / SPINNER_ITERATIONS_PER_TURN % 1f
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    forwardDirection = !forwardDirection
                    spinnerIterations++
                }
            })
            start()
        }
    }

    fun stopSpinnerAnimation() {
        spinnerAnimator?.cancel()
        // Cleared so that a later start makes a new animator. spinnerIterations and
        // forwardDirection are kept, so the next spin goes on from them.
        spinnerAnimator = null
    }

    companion object {
        private const val SPINNER_ITERATION_MS = 700L
        private const val SPINNER_ITERATIONS_PER_TURN = 4

        /** The button's round size. */
        fun buttonSize(): Float = Screen.dp(84f).toFloat()

        /** The arc of a recording's progress. */
        val ringProgressColor = Color.RED
        val spinnerColor = Color.WHITE
        val spinnerStrokeWidth = Screen.dpF(3f)
        val spinnerRadius = Screen.dpF(12f)
        val defaultTypeface: Typeface = Typeface.DEFAULT_BOLD
    }
}

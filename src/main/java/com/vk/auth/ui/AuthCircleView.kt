/*
 * A FrameLayout that shows a single content view cropped to a circle, with an optional ring
 * border. setContentView swaps the content in and stores the stroke width and color. drawChild
 * draws the content first, then paints transparent pixels over everything outside the largest
 * circle that fits that child, and strokes the border on top. Other children are drawn normally.
 */
package com.vk.auth.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorInt

import kotlin.math.min

class AuthCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * With an inverse fill type, filling a circle path covers everything outside the circle, which
     * here is the corners.
     */
    private val clipPath = Path().apply {
        fillType = Path.FillType.INVERSE_EVEN_ODD
    }
    private var contentView: View? = null

    private val clearPaint = Paint().apply {
        isAntiAlias = true
        // SRC mode with a transparent color replaces pixels instead of blending with them, so it
        // erases them.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        color = Color.TRANSPARENT
    }

    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    init {
        // A software layer gives the view its own buffer, so the SRC erase affects only this
        // view's pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    fun setContentView(content: View, strokeWidth: Float = 0f, @ColorInt color: Int = Color.TRANSPARENT) {
        contentView?.let {
            removeView(it)
        }
        contentView = content

        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = color

        // Index 0 puts the content beneath any other children.
        addView(content, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val more = super.drawChild(canvas, child, drawingTime)
        if (child == contentView) {
            val centerX: Float = (child.left + child.right) / 2f
            val centerY: Float = (child.top + child.bottom) / 2f
            // For a 100x60 child, the radius is 30, centered in the child's bounds.
            val radius: Float = min(child.width, child.height) / 2f

            // clear everything outside the circle, then draw the border stroke
            clipPath.reset()
            clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW)
            canvas.drawPath(clipPath, clearPaint)
            // The radius is inset by half the stroke so the ring stays inside the circle: radius
            // 30 with stroke 4 draws at 28 and covers 26 to 30.
            canvas.drawCircle(centerX, centerY, radius - strokePaint.strokeWidth / 2, strokePaint)
        }
        return more
    }
}

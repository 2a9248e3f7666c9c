package com.vk.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame whose children are cut by a mask drawable: the mask is drawn over them with the chosen
 * Porter-Duff mode (5, DST_IN, keeps the children where the mask is opaque).
 */
class MaskableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mask: Drawable? = null

    init {
        setPorterMode(5)
        setWillNotDraw(false)
    }

    /** The mode by its place among the modes' names in alphabetical order (ADD is 0). */
    fun setPorterMode(mode: Int) {
        maskPaint.xfermode = PorterDuffXfermode(MODES[mode])
        invalidate()
    }

    fun setMask(drawable: Drawable?) {
        mask = drawable
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val mask = mask
        if (mask == null || width == 0 || height == 0) {
            super.dispatchDraw(canvas)
            return
        }
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        val maskLayer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        mask.setBounds(0, 0, width, height)
        mask.draw(canvas)
        canvas.restoreToCount(maskLayer)
        canvas.restoreToCount(layer)
    }

    companion object {
        private val MODES = PorterDuff.Mode.values().sortedBy { it.name }
    }
}

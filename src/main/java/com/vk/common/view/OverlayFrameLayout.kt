/*
 * A FrameLayout that draws a drawable over its children. The overlay and two layout flags come
 * from styled attributes. Each dispatchDraw sets the overlay bounds from one of three sources: the
 * view's padding, the background's padding, or the inset fields, which start at 0. The drawable
 * callback, verifyDrawable, the state and hotspot overrides keep the overlay's invalidation,
 * pressed state and ripple position working.
 */
package com.vk.common.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vk.core.util.getDrawableCompat
import com.vtosters.lite.StyleableAttrs

class OverlayFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * When set, the overlay is laid out inside the padding of this view.
     */
    private var overlayFillsView: Boolean = false

    /**
     * When set, the overlay is laid out inside the padding of the background drawable.
     */
    private var overlayFitsPadding: Boolean = false

    /**
     * Declared before the init block, so the drawable that initAttributes assigns is not reset
     * afterwards; the two flags above rely on the same ordering.
     */
    private var overlay: Drawable? = null

    init {
        initAttributes(attrs, defStyleAttr)
    }

    /**
     * Kotlin runs initializers in declaration order, so these insets are set after init.
     * initAttributes must not read them or give them values.
     */
    private var overlayInsetTop: Int = 0

    private var overlayInsetLeft: Int = 0

    private var overlayInsetRight: Int = 0

    private var overlayInsetBottom: Int = 0

    private fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        var typedArray: TypedArray? = null
        try {
            // Reads OverlayView indices 1 (overlay drawable), 3 (fills view) and 2 (fits padding);
            // each flag keeps its current value when its attribute is absent.
            typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.OverlayView, defStyleAttr, 0)
            typedArray?.let {
                val overlayResource = it.getResourceId(1, 0)
                val overlay = context.getDrawableCompat(overlayResource)
                setOverlay(overlay)
            }
            overlayFillsView = typedArray?.getBoolean(3, overlayFillsView) ?: overlayFillsView
            overlayFitsPadding = typedArray?.getBoolean(2, overlayFitsPadding) ?: overlayFitsPadding
        } finally {
            typedArray?.recycle()
        }
        setWillNotDraw(false)
    }

    private fun setOverlay(overlay: Drawable?) {
        // Detaches the old drawable so it no longer invalidates this view, and attaches the new
        // one; with verifyDrawable, the new drawable's invalidations redraw the view.
        this.overlay?.let { it.callback = null }
        this.overlay = overlay
        this.overlay?.let { it.callback = this }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        overlay?.let {
            if (canvas != null) {
                // overlayFillsView takes precedence over overlayFitsPadding. For example, a
                // 200x100 canvas with padding 10 on every side gives bounds (10, 10, 190, 90).
                when {
                    overlayFillsView -> it.setBounds(paddingLeft, paddingTop, canvas.width - paddingRight, canvas.height - paddingBottom)
                    overlayFitsPadding -> {
                        val background = background
                        val rect = Rect()
                        // With no background, or a background that reports no padding, the rect
                        // stays zero and the overlay covers the whole canvas.
                        background?.let { bg ->
                            if (!bg.getPadding(rect)) {
                                rect.set(0, 0, 0, 0)
                            }
                        }
                        overlay?.setBounds(rect.left, rect.top, canvas.width - rect.right, canvas.height - rect.bottom)
                    }
                    else -> it.setBounds(overlayInsetLeft, overlayInsetTop, canvas.width - overlayInsetRight, canvas.height - overlayInsetBottom)

                }
                overlay?.draw(canvas)
            }
        }

    }


    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        // getOverlay() here is ViewGroup's framework overlay, not the overlay field; the field is
        // null-checked by the safe call.
        if (getOverlay() != null)
            overlay?.setHotspot(x, y)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        overlay?.let {
            // Only a stateful drawable receives drawableState and triggers a redraw.
            if(overlay!!.isStateful){
                overlay?.state = drawableState
                postInvalidate()
            }
        }
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Accepts the overlay as a drawable of this view, so its invalidation requests redraw the
        // view.
        return super.verifyDrawable(who) || who == overlay
    }

}

/*
 * Draws an animated shutter button on a canvas, morphing from the item at the button's current
 * position into the item at its next position as `transition` runs from 0 to 1. updateFromItem
 * must run before drawFrame. It reads the current item and, only while a transition is under way,
 * the next one, and turns them into sizes, centres, colours, texts, bitmaps and shaders kept in
 * private fields. drawFrame then interpolates bounds, centre and corner radius from those fields
 * and paints the layers in a fixed order: halo first, then ring, fill, icons, texts, drawables and
 * spinner. Ellipsized text and text bounds are cached per item position in SparseArrays that
 * nothing here clears.
 */
package com.vk.cameraui.widgets.shutter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import androidx.core.math.MathUtils
import com.vk.cameraui.R
import com.vk.core.extensions.containsKey
import com.vk.core.extensions.putItem
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ColorUtils
import com.vk.core.util.Screen
import com.vk.core.util.getColor

/**
 * Holds every paint and all per-frame state for one ShutterButton. The button is also treated as a
 * FrameLayout to read its size and to invalidate it.
 */
class ShutterButtonDrawingController(private val button: ShutterButton) {

    /**
     * The `as` cast throws ClassCastException if the button is not a FrameLayout.
     */
    private val frame get() = button as FrameLayout

    /**
     * Outline around the fill. drawRing rewrites its stroke width on each call, and in the no-icon
     * branch also its colour and alpha.
     */
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = RING_COLOR
        strokeWidth = RING_STROKE_WIDTH
        style = Paint.Style.STROKE
    }
    /**
     * Progress arc along the ring. In gradient mode updateFromItem gives it a SweepGradient
     * centred on the current item.
     */
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ShutterButton.ringProgressColor
        strokeCap = Paint.Cap.ROUND
        strokeWidth = RING_STROKE_WIDTH
        style = Paint.Style.STROKE
    }
    /**
     * Quarter arc that fades in near the end of each progress lap when gradient mode is on.
     */
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColor(AppContextHolder.context, R.color.vkcamera_shutter_arc_bg_gradient)
        strokeCap = Paint.Cap.ROUND
        strokeWidth = RING_STROKE_WIDTH
        style = Paint.Style.STROKE
    }
    /**
     * Colour and alpha are recomputed on every drawFill call. The shader is set only while a fill
     * gradient scrolls.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = FILL_COLOR }
    /**
     * Current and next icons use separate paints so each can carry its own colour filter in the
     * same frame.
     */
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
        isDither = true
    }
    private val nextBitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
        isDither = true
    }
    /**
     * Separate text paints keep separate text sizes, which the ellipsizing and measuring steps
     * depend on.
     */
    private val currentTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val nextTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val spinnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ShutterButton.spinnerColor
        strokeWidth = ShutterButton.spinnerStrokeWidth
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Translucent disc drawn under the halo arc.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorUtils.withAlphaFraction(Color.WHITE, 0.3f)
    }
    private val haloPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorUtils.withAlphaFraction(Color.WHITE, 0.4f)
        strokeCap = Paint.Cap.ROUND
        strokeWidth = Screen.dpF(6f)
        style = Paint.Style.STROKE
    }

    /**
     * Fill colour of the current item; drawFill blends it towards fillToColor by `transition`.
     */
    @ColorInt
    private var fillFromColor: Int = 0

    /**
     * Space between the halo disc and the halo arc.
     */
    private val gap = Screen.dpF(3f)
    /**
     * The halo arc is never shorter than 7 degrees, so a progress of 0 still shows a short arc.
     */
    private val minSweep = 7f
    private val maxSweep = 360f
    private val ringRect = RectF()
    private val spinnerRect = RectF()
    /**
     * Keyed by item position. Entries are never removed here, so a new text or text size at the
     * same position keeps returning the old bounds.
     */
    private val textRectCache = SparseArray<Rect>()
    /**
     * Keyed by item position and filled on the first call made with a non-zero frame width.
     */
    private val ellipsizedTextCache = SparseArray<String>()
    private var currentPadding = Rect()
    private var nextPadding = Rect()
    private val rotationMatrix = Matrix()
    /**
     * drawFill uses this zero-length gradient until updateFillGradient replaces it.
     */
    private var fillGradient = LinearGradient(0f, 0f, 0f, 0f, Color.RED, Color.GREEN,
            Shader.TileMode.MIRROR)
    private val gradientMatrix = Matrix()
    private val bitmapMatrix = Matrix()

    /**
     * Overall opacity multiplier, applied to the fill alpha and to both icon paints.
     */
    var alpha = 1.0f

    /**
     * Fill alphas of the current and next items, in the range 0..255. drawFill interpolates
     * between them.
     */
    @IntRange(from = 0, to = 255)
    private var fromAlpha = 255

    @IntRange(from = 0, to = 255)
    private var toAlpha = 255

    private var currentTextBounds = Rect()
    private var nextTextBounds = Rect()
    private var currentDrawablePadding = Rect()
    private var nextDrawablePadding = Rect()
    /**
     * Fill rectangle for the frame being drawn, recomputed at the start of each drawFrame.
     */
    val bounds = RectF()

    /**
     * updateFromItem sets hasRightRing from the current item and hasLeftRing from the next item.
     * drawRing fades the ring in or out according to which one is set.
     */
    private var hasLeftRing = false
    private var hasRightRing = false

    /**
     * hasLeftIcon comes from the current item and hasRightIcon from the next item. If either is
     * set, drawRing draws the disc-style ring.
     */
    private var hasLeftIcon = false
    private var hasRightIcon = false

    /**
     * Corner radius of the fill, equal to half the interpolated height.
     */
    private var radius = 0f

    private var width = 0f
    private var height = 0f

    private var nextWidth = 0f

    private var curHeight = 0f
    private var nextHeight = 0f

    @ColorInt
    private var ringFromColor = 0

    @ColorInt
    private var ringToColor = 0

    /**
     * scrollLeft is set when the current item has a fill gradient, scrollRight when the next one
     * does. Together they pick the gradient shift in drawFill.
     */
    private var scrollLeft = false
    private var scrollRight = false

    @ColorInt
    private var fillToColor = 0

    /**
     * If either flag is set, both icons use the centred shrink/grow animation instead of the
     * sliding slanted one.
     */
    private var currentMirrored = false
    private var nextMirrored = false

    private var currentBitmap: Bitmap? = null
    private var nextBitmap: Bitmap? = null

    private var currentText: String? = null
    private var nextText: String? = null

    @ColorInt
    private var currentTextColor = 0

    @ColorInt
    private var nextTextColor = 0

    private var currentTypeface: Typeface? = null
    private var nextTypeface: Typeface? = null

    private var currentDrawable: Drawable? = null
    private var nextDrawable: Drawable? = null

    private var currentSpinner = false
    private var nextSpinner = false

    private var centerX = 0f
    private var centerY = 0f

    /**
     * updateFromItem reads this flag when building shaders, so a change reaches the arc shaders
     * only on the next updateFromItem.
     */
    var gradientEnabled = false
    /**
     * Centre of the current item as placed by computeGravityX/computeGravityY.
     */
    var currentX = 0f
        private set
    var currentY = 0f
        private set
    /**
     * drawFrame adds one degree each time it draws the halo, which makes the halo arc rotate.
     */
    private var arcStartAngle = -90f
    var arcAlpha = 0f
    /**
     * Measured in laps. The gradient fade in drawRing looks only at its fractional part.
     */
    var ringProgress = 0f
    /**
     * 0 shows only the current item and 1 only the next. Values in between blend position, size,
     * colour and alpha.
     */
    var transition = 0f
    var clampWidth = false
    var spinnerVisible = false
    /**
     * When useScale is set, the halo is scaled by scaleFactor and the button body by 1 -
     * scaleFactor.
     */
    var scaleFactor = 0f
    var useScale = false
    /**
     * Fraction of a full circle swept by the halo arc.
     */
    var progress = 0f
    /**
     * Degrees by which both icons are rotated around the animated centre.
     */
    var rotation = 0f

    private var nextCenterX = 0f
    private var nextCenterY = 0f

    private var curWidth = 0f

    /**
     * Returns the x centre of an item. The left padding moves it right and the right padding moves
     * it left. Example for LEFT: content 100, padding left 16 and right 0 gives 50 + 16 = 66.
     * Unknown gravities return the frame centre with no padding applied.
     */
    @SuppressLint("RtlHardcoded")
    private fun computeGravityX(gravity: Int, rect: Rect, contentWidth: Float): Float {
        return when (gravity) {
            Gravity.LEFT -> {
                contentWidth / 2f + rect.left - rect.right
            }
            Gravity.RIGHT -> {
                frame.width - contentWidth / 2 + rect.left - rect.right
            }
            Gravity.CENTER -> {
                frame.width / 2f + rect.left - rect.right
            }
            else -> {
                frame.width / 2f
            }
        }
    }

    /**
     * Example: content 48 with top and bottom padding 4 each gives 56.
     */
    private fun getPaddedHeight(rect: Rect, contentHeight: Float): Float {
        return contentHeight + rect.top + rect.bottom
    }

    /**
     * A full-width item spans the frame minus its padding plus its drawable padding. Otherwise the
     * width starts at item.size, text width replaces it, and drawable width replaces that, so a
     * drawable wins over text. maxWidth applies only when clampWidth is set. Example: text 80 px
     * with drawable padding 12 and 12 gives 104.
     */
    private fun computeItemWidth(text: String?, drawable: Drawable?, textRect: Rect, padding: Rect, drawablePadding: Rect, item: ShutterButton.Item): Float {
        var width = item.size
        if (item.isFullWidth) {
            width = frame.width.toFloat() - padding.left - padding.right +
                    drawablePadding.left + drawablePadding.right
        } else {
            if (text != null) {
                width = textRect.width().toFloat() + drawablePadding.left + drawablePadding.right
            }
            if (drawable != null) {
                width = drawable.intrinsicWidth + drawablePadding.left.toFloat() +
                        drawablePadding.right
            }
        }
        if (width > item.maxWidth && clampWidth) {
            width = item.maxWidth
        }
        return width
    }

    /**
     * Returns the cached Rect instance itself, so the current and next text bounds fields may
     * share objects with the cache.
     */
    private fun measureTextCached(paint: TextPaint, text: String, pos: Int): Rect {
        val rect: Rect
        if (textRectCache.containsKey(pos)) {
            rect = textRectCache[pos]
        } else {
            rect = Rect()
            paint.getTextBounds(text, 0, text.length, rect)
            textRectCache.putItem(pos, rect)
        }
        return rect
    }

    /**
     * Returns null when the item has no text or the frame has not been laid out yet. Such nulls
     * are not cached, so a later call tries again. Example of the available width: frame 360, size
     * 64 and padding 16 + 16 leave 264 px, and longer text is cut with an ellipsis at the end.
     */
    private fun getEllipsizedText(item: ShutterButton.Item, paint: TextPaint, pos: Int): String? {
        var text: String? = null
        if (item.text != null && frame.width > 0) {
            if (ellipsizedTextCache.containsKey(pos)) {
                text = ellipsizedTextCache[pos]
            } else {
                val ellipsizeWidth = frame.width - item.size -
                        item.padding.left - item.padding.right

                text = TextUtils.ellipsize(item.text, paint, ellipsizeWidth.toFloat(),
                        TextUtils.TruncateAt.END).toString()
                ellipsizedTextCache.putItem(pos, text)
            }
        }
        return text
    }

    /**
     * Same rule as computeGravityX, except that unknown gravities are treated like CENTER, padding
     * included.
     */
    private fun computeGravityY(gravity: Int, rect: Rect, contentHeight: Float): Float {
        return when (gravity) {
            Gravity.TOP -> {
                contentHeight / 2f + rect.top - rect.bottom
            }
            Gravity.BOTTOM -> {
                frame.height - contentHeight / 2 + rect.top - rect.bottom
            }
            Gravity.CENTER -> {
                frame.height / 2f + rect.top - rect.bottom
            }
            else -> {
                frame.height / 2f + rect.top - rect.bottom
            }
        }
    }

    /**
     * Shift for the fill gradient: one canvas width when both items scroll, width × (1 +
     * transition) when only the current one does, and width × transition when only the next one
     * does. Example: canvas 200, transition 0.5, only scrollLeft gives dx = 300, so the gradient
     * moves 300 px left.
     */
    private fun drawFill(canvas: Canvas) {
        if (scrollLeft || scrollRight) {
            val dx: Float
            if (scrollLeft && scrollRight) {
                dx = canvas.width.toFloat()
            } else if (scrollLeft) {
                dx = canvas.width + canvas.width * (transition)
            } else if (scrollRight) {
                dx = canvas.width * (transition)
            } else {
                dx = 0f
            }
            gradientMatrix.setTranslate(-dx, 0f)
            fillGradient.setLocalMatrix(gradientMatrix)
            fillPaint.shader = fillGradient
        } else {
            fillPaint.shader = null
        }

        // Example: fromAlpha 255, toAlpha 0, transition 0.25, alpha 1 gives 191.25, truncated to
        // 191.
        val alpha = ((fromAlpha + (toAlpha - fromAlpha) * transition) * this.alpha).toInt()
        val color = ColorUtils.blend(fillFromColor, fillToColor, transition)
        fillPaint.color = ColorUtils.withAlpha(color, alpha)
        canvas.drawRoundRect(bounds, radius, radius, fillPaint)
    }

    /**
     * The current drawable is shown only during the first fifth of a transition. Its alpha falls
     * from 255 at 0 to 0 at 0.2, so 0.1 gives 127.
     */
    private fun drawCurrentDrawable(canvas: Canvas) {
        val drawable = currentDrawable ?: return

        if (transition <= 0.2f) {
            val saveCount = canvas.save()
            // Places the drawable's left edge at the fill's left edge plus its padding, and
            // centres it vertically.
            canvas.translate(bounds.left + currentDrawablePadding.left, centerY -
                    drawable.intrinsicHeight / 2)
            drawable.alpha = (0xff * (0.2f - transition) * 5).toInt()
            drawable.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * setPolyToPoly maps the bitmap's full rectangle onto a target quad. Mirrored icons shrink
     * towards their centre (scale 1 - t) and fade twice as fast, gone at t = 0.5. Other icons
     * narrow from the right while the left edge shortens, like a card turning. The icon starts
     * centred in a height-sized square at the fill's left end and slides left by (height/2 -
     * width/2) × t.
     */
    private fun drawCurrentIcon(canvas: Canvas) {
        if (currentBitmap == null) return
        val height = currentBitmap!!.height.toFloat()
        val width = currentBitmap!!.width.toFloat()
        val alphaChange: Float
        val t = transition
        if (currentMirrored || nextMirrored) {
            bitmapMatrix.setPolyToPoly(AnimationMath.createTrapezoid(width, height, 1.0f), 0,
                    AnimationMath.createTrapezoid(width, height, 1.0f - t), 0, 4)
            bitmapMatrix.postTranslate(bounds.left + this.height / 2 -
                    width / 2, centerY - height / 2)
            alphaChange = 2.0f
        } else {
            bitmapMatrix.setPolyToPoly(AnimationMath.createTrapezoid(width, height, 1.0f), 0,
                    AnimationMath.createSlantedQuad(width, height, t, 0.0f), 0, 4)
            bitmapMatrix.postTranslate(bounds.left + this.height / 2 -
                    width / 2 - (this.height / 2 - width / 2) * t, centerY - height / 2)
            alphaChange = 1.0f
        }
        // Rotating after placement turns the icon around the button's animated centre, not around
        // the bitmap's origin.
        bitmapMatrix.postRotate(rotation, centerX, centerY)
        // RGB is multiplied by 1 + 0.5t and alpha by 1 - alphaChange × t. For a non-mirrored icon
        // at t = 0.5 that gives ×1.25 brightness and half alpha.
        bitmapPaint.colorFilter = ColorMatrixColorFilter(AnimationMath
                .createAlphaColorMatrix(1f + 0.5f * t, 1f - alphaChange * t))
        bitmapPaint.alpha = (0xff * alpha).toInt()
        canvas.drawBitmap(currentBitmap!!, bitmapMatrix, bitmapPaint)
    }

    /**
     * getTextBounds returns a negative top. Subtracting half of it lowers the baseline, for
     * example top -20 puts the baseline at centerY + 10, which centres the glyphs vertically.
     */
    private fun drawCurrentText(canvas: Canvas) {
        if (currentText == null || transition > 0.2f) return
        currentTextPaint.color = currentTextColor
        currentTextPaint.alpha = (0xff * (0.2f - transition) * 5).toInt()
        currentTextPaint.typeface = currentTypeface ?: ShutterButton.defaultTypeface
        canvas.drawText(currentText!!, 0, currentText!!.length, centerX - (currentTextBounds.right - currentTextBounds.left) / 2.0f, (centerY - currentTextBounds.top / 2).toFloat(), currentTextPaint)
    }

    /**
     * Arc radius is the disc radius plus gap plus half of arcPaint's stroke. Example: 30 + 3 + 3 =
     * 36 px at density 1. progress 0.5 sweeps 180 degrees.
     */
    private fun drawHalo(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)
        val futureSize = radius + gap + arcPaint.strokeWidth * 0.5f
        val sweepAngle = MathUtils.clamp(360 * progress, minSweep, maxSweep)
        canvas.drawArc(centerX - futureSize,
                centerY - futureSize,
                centerX + futureSize,
                centerY + futureSize, arcStartAngle.toFloat(), sweepAngle.toFloat(), false, haloPaint)
    }

    /**
     * Stops the button's spinner animation when neither item has a spinner and starts it
     * otherwise. The start angle goes round three times per unit of total progress. The sweep
     * grows in the forward direction and shrinks in the other.
     */
    private fun drawSpinner(canvas: Canvas) {
        if (!currentSpinner && !nextSpinner) {
            button.stopSpinnerAnimation()
            return
        }
        button.startSpinnerAnimation()
        val factor = button.forwardDirection
        val start = (360 * button.totalProgressPercent) * 3
        val sweep = if (factor) {
            360 * button.iterationProgressPercent
        } else {
            360 * (1f - button.iterationProgressPercent)
        }
        var alphaChange = 0f
        // Both radius and alpha scale with alphaChange. A spinner that exists on only one side
        // grows or shrinks with the transition.
        if (currentSpinner && nextSpinner) {
            alphaChange = 1f
        } else if (currentSpinner) {
            alphaChange = 1f - transition
        } else if (nextSpinner) {
            alphaChange = transition
        }
        spinnerPaint.alpha = (0xff * alphaChange).toInt()
        spinnerRect.set(
                centerX - ShutterButton.spinnerRadius * alphaChange,
                centerY - ShutterButton.spinnerRadius * alphaChange,
                centerX + ShutterButton.spinnerRadius * alphaChange,
                centerY + ShutterButton.spinnerRadius * alphaChange)
        canvas.drawArc(spinnerRect, start, sweep, false, spinnerPaint)
    }

    /**
     * Mirror of drawCurrentDrawable. The next drawable appears only from transition 0.8, with
     * alpha rising to 255 at 1, so 0.9 gives 127.
     */
    private fun drawNextDrawable(canvas: Canvas) {
        val drawable = nextDrawable ?: return

        if (transition < 0.8f) {
            return
        }

        val saveCount = canvas.save()
        canvas.translate(bounds.left + nextDrawablePadding.left,
                centerY - drawable.intrinsicHeight / 2)
        drawable.alpha = (0xff * (transition - 0.8f) * 5).toInt()
        drawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    /**
     * Mirrored icons grow from the centre with scale t. Otherwise the quad's right edge sits at
     * width × t and is shortened by (1 - t) × height/2 at each end. The x offset puts the left
     * edge exactly at bounds.right when t = 0, and centres the icon in a height-sized square at
     * the fill's right end when t = 1.
     */
    private fun drawNextIcon(canvas: Canvas) {
        if (nextBitmap == null) return
        val height = nextBitmap!!.height.toFloat()
        val width = nextBitmap!!.width.toFloat()
        val t = transition
        if (currentMirrored || nextMirrored) {
            bitmapMatrix.setPolyToPoly(AnimationMath.createTrapezoid(width, height, 1.0f), 0,
                    AnimationMath.createTrapezoid(width, height, t), 0, 4)
            bitmapMatrix.postTranslate(bounds.left +
                    +this.height / 2 - width / 2,
                    centerY - height / 2)
        } else {
            bitmapMatrix.setPolyToPoly(AnimationMath.createTrapezoid(width, height, 1.0f), 0,
                    AnimationMath.createSlantedQuad(width, height, 0f, 1f - t), 0, 4)
            bitmapMatrix.postTranslate(bounds.right -
                    (this.height / 2) - width / 2 + (( this.height - width) / 2 + width) * (1f - t),
                    centerY - height / 2)
        }
        bitmapMatrix.postRotate(rotation, centerX, centerY)
        // RGB goes from 0.5 to 1 and alpha from 0 to 1 as t rises.
        nextBitmapPaint.colorFilter = ColorMatrixColorFilter(AnimationMath.createAlphaColorMatrix(0.5f + t * 0.5f, t))
        nextBitmapPaint.alpha = (0xff * alpha).toInt()
        canvas.drawBitmap(nextBitmap!!, bitmapMatrix, nextBitmapPaint)
    }

    /**
     * Same vertical centring as drawCurrentText, shown only from transition 0.8.
     */
    private fun drawNextText(canvas: Canvas) {
        if (nextText == null || transition < 0.8f) return
        nextTextPaint.color = nextTextColor
        nextTextPaint.alpha = (0xff * (transition - 0.8f) * 5).toInt()
        nextTextPaint.typeface = nextTypeface ?: ShutterButton.defaultTypeface
        canvas.drawText(nextText!!, 0, nextText!!.length, centerX - (nextTextBounds.right - nextTextBounds.left) / 2.0f, (centerY - nextTextBounds.top / 2).toFloat(), nextTextPaint)
    }

    /**
     * When neither item has an icon, the ring follows the fill's rounded rectangle. If only the
     * next item has a ring it appears over the second half, so t = 0.75 gives 0.5. If only the
     * current one has it, the ring is gone by t = 0.5. Stroke width and offset scale with
     * alphaChange, so the ring grows out of the fill edge.
     */
    private fun drawRing(canvas: Canvas) {
        if (!hasLeftRing && !hasRightRing) return

        if (!hasLeftIcon && !hasRightIcon) {
            var alphaChange = 0f
            if (hasLeftRing && hasRightRing) {
                alphaChange = 1f
            } else if (hasLeftRing) {
                alphaChange = ((transition - 0.5f).coerceAtLeast(0f) * 2f)
            } else if (hasRightRing) {
                alphaChange = (1f - transition * 2f).coerceAtLeast(0f)
            }
            ringPaint.color = ColorUtils.blend(ringFromColor, ringToColor, transition)
            ringPaint.alpha = (0xff * alphaChange).toInt()
            ringPaint.strokeWidth = RING_STROKE_WIDTH * alphaChange
            // This offset leaves the stroke's inner edge RING_GAP outside the fill.
            val bounds1 = (RING_GAP + RING_STROKE_WIDTH / 2) * alphaChange
            ringRect.set(
                    bounds.left - bounds1,
                    bounds.top - bounds1,
                    bounds.right + bounds1,
                    bounds.bottom + bounds1)
            canvas.drawRoundRect(ringRect, radius + bounds1, radius + bounds1, ringPaint)

            if (ringProgress > 0) {
                arcPaint.alpha = (0xff * arcAlpha).toInt()
                if (gradientEnabled) {
                    // Over the last third of each lap the quarter arc from 180 to 270 degrees
                    // fades in. Example: fraction 0.83 gives (0.17 / 0.34) × 255 ≈ 127.
                    val ringProgressFract = ringProgress - ringProgress.toInt()
                    if (ringProgressFract >= 0.66f && ringProgressFract <= 1) {
                        val factor = (255 * ((ringProgressFract - 0.66f) / (1f - 0.66f))).toInt()
                        gradientPaint.alpha = StrictMath.min(0xff, factor)
                        canvas.drawArc(ringRect, 180f, 90f, false, gradientPaint)
                    }
                }
                val sweepAngle: Float
                val startAngle: Float
                // 118.8 equals 0.33 × 360, so the fixed arc has exactly the length reached at 0.33
                // and does not jump. Example: ringProgress 0.5 starts at -90 + 61.2 = -28.8
                // degrees.
                if (gradientEnabled && ringProgress > 0.33f) {
                    // past a third of the circle the arc keeps a fixed length and runs around
                    startAngle = -90f + (ringProgress - 0.33f) * 360f
                    sweepAngle = 118.8f
                } else {
                    sweepAngle = 360 * ringProgress
                    startAngle = -90f
                }
                // Rotates the sweep gradient so its opaque end at 0.33 (118.8 degrees) trails the
                // arc's head. The head is pulled back by the angle one stroke width spans at the
                // fill radius, 360 × stroke / (2πr).
                if (gradientEnabled) {
                    arcPaint.shader?.let {
                        rotationMatrix.setRotate(
                                startAngle + sweepAngle -
                                        360f * (RING_STROKE_WIDTH / (2f * Math.PI * radius).toFloat()) - 118.8f,
                                currentX,
                                currentY)
                        it.setLocalMatrix(rotationMatrix)
                    }
                }
                canvas.drawArc(ringRect, startAngle, sweepAngle, false, arcPaint)
            }
        } else {
            // With icons, the ring turns into a disc. alphaChange rises over the first half of the
            // transition, and clampFract rises over the second half.
            var alphaChange = (transition * 2f).coerceAtMost(1f)
            val clampFract = (transition - 0.5f).coerceAtLeast(0f) * 2f
            val width: Float
            // Both icons keep the full fill width. A next-only icon grows with min(2t, 1), and a
            // current-only icon shrinks with 1 - clampFract. Each width comes from the
            // interpolated edges at that curve.
            if (hasLeftIcon && hasRightIcon) {
                width = this.width
                alphaChange = 1f
            } else if (hasRightIcon) {
                val rightOffset = AnimationMath.interpolateRightOffset(currentX, nextCenterX, curWidth, nextWidth, alphaChange)
                val leftOffset = AnimationMath.interpolateLeftEdge(currentX, nextCenterX, curWidth, nextWidth, alphaChange)
                width = rightOffset - leftOffset
            } else if (hasLeftIcon) {
                alphaChange = 1f - clampFract
                val rightOffset = AnimationMath.interpolateRightOffset(currentX, nextCenterX, curWidth, nextWidth, clampFract)
                val leftOffset = AnimationMath.interpolateLeftEdge(currentX, nextCenterX, curWidth, nextWidth, clampFract)
                width = rightOffset - leftOffset
            } else {
                alphaChange = 0f
                width = 0f
            }
            val padding = RING_STROKE_WIDTH / 2 + RING_GAP + radius
            // At alphaChange 1 a stroke of width/2 centred at half-size width/4 covers from the
            // centre to width/2, which is a solid disc. For width 80 that is a stroke of 40 around
            // a half-size of 20.
            ringPaint.strokeWidth = RING_STROKE_WIDTH * (1 - alphaChange) + width / 2 * alphaChange
            val halfWidth = (width / 2 + RING_GAP + RING_STROKE_WIDTH / 2) * (1 - alphaChange) +
                    width / 4 * alphaChange
            ringRect.set(centerX - halfWidth, centerY - halfWidth, centerX + halfWidth, centerY + halfWidth)
            canvas.drawRoundRect(ringRect, padding, padding, ringPaint)
        }
    }

    /**
     * Example for the x edges: currentX 100, nextCenterX 200, curWidth 60, nextWidth 100, t 0.5
     * gives left 110 and right 190, so the fill is 80 wide and centred at 150.
     */
    fun drawFrame(canvas: Canvas) {
        bounds.set(
                AnimationMath.interpolateLeftEdge(currentX, nextCenterX, curWidth, nextWidth, transition),
                AnimationMath.interpolateLeftOffset(currentY, nextCenterY, curHeight, nextHeight, transition),
                AnimationMath.interpolateRightOffset(currentX, nextCenterX, curWidth, nextWidth, transition),
                AnimationMath.interpolateRightEdge(currentY, nextCenterY, curHeight, nextHeight, transition))

        centerX = (currentX * (1 - transition) + nextCenterX * transition)
        centerY = (currentY * (1 - transition) + nextCenterY * transition)
        radius = curHeight / 2 + (nextHeight - curHeight) / 2 * transition

        width = bounds.width()
        height = bounds.height()

        // Press and bounce factors from the button add to the base scale of 1, and the result is
        // applied around the animated centre.
        val totalScale = button.scaleBounceFactor + button.scalePressFactor + 1f
        val levelId = canvas.save()
        canvas.scale(totalScale, totalScale, centerX, centerY)

        // spinnerVisible alone draws only the halo, useScale draws both halo and body, and neither
        // draws only the body.
        val needsProgressScale = spinnerVisible || useScale
        val needsNormalScale = !spinnerVisible || useScale

        if (needsProgressScale) {
            val id = canvas.save()
            if (useScale) {
                canvas.scale(scaleFactor, scaleFactor, centerX, centerY)
            }
            drawHalo(canvas)
            // Each halo frame advances the start angle and requests another draw, so the halo
            // keeps animating for as long as it is shown.
            arcStartAngle++
            frame.invalidate()
            canvas.restoreToCount(id)
        }

        if (needsNormalScale) {
            val id = canvas.save()
            if (useScale) {
                canvas.scale(1f - scaleFactor, 1f - scaleFactor, centerX, centerY)
            }

            // Order sets the layering: the ring goes under the fill, icons and texts over it, and
            // the spinner on top.
            drawRing(canvas)
            drawFill(canvas)
            drawCurrentIcon(canvas)
            drawNextIcon(canvas)
            drawCurrentText(canvas)
            drawNextText(canvas)
            drawCurrentDrawable(canvas)
            drawNextDrawable(canvas)
            drawSpinner(canvas)
            canvas.restoreToCount(id)
        }

        canvas.restoreToCount(levelId)
    }

    /**
     * First resets all next-side state to "no next item". Next-side values are loaded only when
     * the early return below is not taken.
     */
    fun updateFromItem(item: ShutterButton.Item) {
        currentMirrored = item.isMirrored
        currentMirrored = false
        currentDrawable = item.drawable
        currentDrawablePadding = item.drawablePadding
        nextDrawablePadding = item.drawablePadding
        currentPadding = item.padding
        nextPadding = item.padding
        currentSpinner = item.hasSpinner
        nextSpinner = false
        hasLeftIcon = item.hasIcon
        hasRightIcon = false
        currentBitmap = item.bitmap
        nextBitmap = null
        // Ellipsizing and measuring both depend on text size, so the size is set first. Cached
        // results ignore later size changes.
        currentTextPaint.textSize = item.textSize
        currentText = getEllipsizedText(item, currentTextPaint, button.posCur)
        nextText = null
        if (currentText != null) {
            currentTextBounds = measureTextCached(currentTextPaint, currentText!!, button.posCur)
        }
        curWidth = computeItemWidth(currentText, currentDrawable, currentTextBounds, currentPadding, currentDrawablePadding, item)
        nextWidth = item.size
        curHeight = getPaddedHeight(currentDrawablePadding, item.size)
        hasRightRing = item.hasRing
        hasLeftRing = false
        scrollLeft = item.hasFillGradient
        scrollRight = false
        fillFromColor = item.fillColor
        fromAlpha = item.fillAlpha
        ringFromColor = item.ringColor
        currentTextColor = item.textColor
        currentTypeface = item.typeface
        val prevX = currentX
        currentX = computeGravityX(item.horizontalGravity, currentPadding, curWidth)
        currentY = computeGravityY(item.verticalGravity, currentPadding, curHeight)
        // The arc shader is transparent up to 4 % of the turn and reaches opaque red at 33 %. The
        // quarter-arc shader goes from transparent to gradientPaint's colour over the first
        // quarter and is rotated by 175 degrees. Both are centred on the current item.
        if (gradientEnabled) {
            if (arcPaint.shader == null || currentX != prevX || currentY != prevX) {
                arcPaint.shader = SweepGradient(currentX, currentY, FADE_COLORS, FADE_POSITIONS)
            }
            if (gradientPaint.shader == null || currentX != prevX || currentY != prevX) {
                val shader = SweepGradient(currentX, currentY, intArrayOf(
                        0, gradientPaint.color
                ), floatArrayOf(0f, 0.25f))
                val localMatrix = Matrix()
                localMatrix.setRotate(175f, currentX, currentY)
                shader.setLocalMatrix(localMatrix)
                gradientPaint.shader = shader
            }
        } else {
            arcPaint.shader = null
            gradientPaint.shader = null
        }
        // Returns when there is no distinct next position or no transition in progress. The
        // next-side fields then keep the reset values set above.
        if (button.posCur == button.posNext || transition == 0f || button.posNext == -1) return
        val nextItem = button.items[button.posNext]
        nextBitmap = nextItem.bitmap
        nextSpinner = nextItem.hasSpinner
        nextDrawable = nextItem.drawable
        nextPadding = nextItem.padding
        nextDrawablePadding = nextItem.drawablePadding
        nextMirrored = nextItem.isMirrored
        nextTextPaint.textSize = nextItem.textSize
        nextText = getEllipsizedText(nextItem, nextTextPaint, button.posNext)
        hasRightIcon = nextItem.hasIcon
        if (nextText != null) {
            nextTextPaint.textSize = nextItem.textSize
            nextTextBounds = measureTextCached(nextTextPaint, nextText!!, button.posNext)
        }
        nextWidth = computeItemWidth(nextText, nextDrawable, nextTextBounds, nextPadding, nextDrawablePadding, nextItem)
        nextHeight = getPaddedHeight(nextDrawablePadding, nextItem.size)
        hasLeftRing = nextItem.hasRing
        scrollRight = nextItem.hasFillGradient
        fillToColor = nextItem.fillColor
        toAlpha = nextItem.fillAlpha
        ringToColor = nextItem.ringColor
        nextTextColor = nextItem.textColor
        nextTypeface = nextItem.typeface
        // Gives drawFrame the next item's centre to interpolate towards.
        nextCenterX = computeGravityX(nextItem.horizontalGravity, nextPadding, nextWidth)
        nextCenterY = computeGravityY(nextItem.verticalGravity, nextPadding, nextHeight)
    }

    /**
     * Does nothing when enable equals to. Otherwise builds a horizontal gradient enable × 3 px
     * long: with null positions the ten colours are spaced 1/9 apart, and CLAMP extends FILL_COLOR
     * beyond both ends. If the span is three canvas widths, drawFill's one-width shift shows the
     * middle third, colours 3 to 6, the ARC_G1 and ARC_G2 bands.
     */
    fun updateFillGradient(enable: Int, from: Int, to: Int, enable2: Int) {
        if (enable == to) return
        fillGradient = LinearGradient(0f, 0f, enable * 3f, 0f, intArrayOf(FILL_COLOR, FILL_COLOR, FILL_COLOR,
                ARC_G1, ARC_G1, ARC_G2, ARC_G2, FILL_COLOR, FILL_COLOR, FILL_COLOR),
                null, Shader.TileMode.CLAMP)
    }

    /**
     * Each edge helper interpolates the centre linearly and then adds or subtracts half of a
     * linearly interpolated size. The Offset pair computes the same values as the Edge pair;
     * drawFrame uses one pair for x and the other for y.
     */
    private object AnimationMath {
        fun interpolateLeftEdge(sourcePos: Float, destPos: Float, sourceSize: Float, destSize: Float, curve: Float): Float {
            return (1 - curve) * sourcePos + destPos * curve - sourceSize / 2 + (sourceSize - destSize) / 2 * curve
        }

        fun interpolateRightEdge(sourcePos: Float, destPos: Float, sourceSize: Float, destSize: Float, curve: Float): Float {
            return (1 - curve) * sourcePos + destPos * curve + sourceSize / 2 - (sourceSize - destSize) / 2 * curve
        }

        fun interpolateLeftOffset(sourcePos: Float, destPos: Float, sourceSize: Float, destSize: Float, curve: Float): Float {
            return (1 - curve) * sourcePos + destPos * curve - sourceSize / 2 + (sourceSize - destSize) / 2 * curve
        }

        fun interpolateRightOffset(sourcePos: Float, destPos: Float, sourceSize: Float, destSize: Float, curve: Float): Float {
            return (1 - curve) * sourcePos + destPos * curve + sourceSize / 2 - (sourceSize - destSize) / 2 * curve
        }

        /**
         * @param width source width
         * @param height source height
         * @param slantLeft narrows the left side and shortens the quad
         * @param slantRight narrows the right side and shortens the quad when slantLeft is not set
         * @return quad polys
         */
        fun createSlantedQuad(width: Float, height: Float, slantLeft: Float, slantRight: Float): FloatArray {
            // Points come in the order top-left, top-right, bottom-left, bottom-right, the same as
            // createTrapezoid. Example: 40×40 with slantLeft 0.5 puts the right edge at 20 and
            // shortens the left edge to y 10..30.
            var right = width
            if (slantLeft > 0f) {
                right = width * (1f - slantLeft)
            } else if (slantRight > 0f) {
                right = width * (1f - slantRight)
            }
            val slantLeftHeight = slantLeft * height / 2
            val slantRightHeight = slantRight * height / 2
            return floatArrayOf(
                    0f, 0f + slantLeftHeight,
                    right, slantRightHeight,
                    0f, height - slantLeftHeight,
                    right, height - slantRightHeight
            )
        }

        /**
         * @param width source width
         * @param height source height
         * @param slant scale of the quad around the center
         * @return quad polys
         */
        fun createTrapezoid(width: Float, height: Float, slant: Float): FloatArray {
            // Slant 1 gives the full rectangle. Slant 0.5 on width 40 gives x 10..30, centred.
            val slantWidth = width / 2 * slant
            val slantHeight = height / 2 * slant
            return floatArrayOf(
                    width / 2 - slantWidth, height / 2 - slantHeight,
                    width / 2 + slantWidth, height / 2 - slantHeight,
                    width / 2 - slantWidth, height / 2 + slantHeight,
                    width / 2 + slantWidth, height / 2 + slantHeight
            )
        }

        /**
         * A 4×5 ColorMatrix with no offsets. RGB is scaled by alphaA and alpha by alphaB; factors
         * above 1 brighten, with results clipped at 255.
         */
        fun createAlphaColorMatrix(alphaA: Float, alphaB: Float): FloatArray {
            return floatArrayOf(
                    alphaA, 0f, 0f, 0f, 0f,
                    0f, alphaA, 0f, 0f, 0f,
                    0f, 0f, alphaA, 0f, 0f,
                    0f, 0f, 0f, alphaB, 0f
            )
        }
    }

    /**
     * Colours are resolved once from the application context and stroke sizes once from dp, when
     * the class is first loaded.
     */
    companion object {
        private val RING_COLOR = ContextCompat.getColor(AppContextHolder.context, R.color.vkcamera_shutter_ring)
        private val FILL_COLOR = ContextCompat.getColor(AppContextHolder.context, R.color.vkcamera_shutter_ring)
        /**
         * The first two entries are fully transparent and the last is opaque red. FADE_POSITIONS
         * places them at 0, 4 % and 33 % of the sweep.
         */
        private val FADE_COLORS = intArrayOf(0x00, 0x00, 0xFFFF0000.toInt())

        /**
         * Exposes FILL_COLOR.
         */
        @JvmStatic
        val progressColor: Int
            @ColorInt
            get() = FILL_COLOR

        @JvmStatic
        val ringColor: Int
            @ColorInt
            get() = RING_COLOR

        private val FADE_POSITIONS = floatArrayOf(0f, 0.04f, 0.33f)
        private val RING_STROKE_WIDTH = Screen.dp(6f).toFloat()

        private val RING_GAP = Screen.dp(3f).toFloat()

        private val ARC_G1 = ContextCompat.getColor(AppContextHolder.context, R.color.vkcamera_shutter_arc_g1)
        private val ARC_G2 = ContextCompat.getColor(AppContextHolder.context, R.color.vkcamera_shutter_arc_g2)
    }
}

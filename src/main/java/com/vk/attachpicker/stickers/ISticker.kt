/*
 * Defines a transformable sticker whose state lives in a shared StickerCommons object and a
 * transform Matrix exposed as stickerMatrix, so implementers mostly supply draw, original size,
 * alpha and the invalidator. Gestures feed scaleAround, translateBy and rotateTo, which change the
 * matrix. Scaling and translation also call refresh so the commons bounds follow the new
 * transform. The animations in animateScaleTo and playBounce drive scaleAround frame by frame and
 * call invalidator to request redraws. Copying goes through cloneStateInto, which transfers flags,
 * matrix, alpha and commons and then refreshes the destination.
 */
package com.vk.attachpicker.stickers

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF

import com.vk.attachpicker.stickers.text.MakerOfClickableStickers
import com.vk.core.util.AnimationUtils
import com.vk.core.util.MathUtils
import com.vk.extensions.matrixAngle
import com.vk.extensions.matrixTranslationX
import com.vk.extensions.matrixTranslationY
import com.vk.log.L

interface ISticker {
    fun copyInto(sticker: ISticker?): ISticker {
        // Requires a non-null destination; the state is copied into it and that same instance is
        // returned.
        cloneStateInto(sticker!!)
        return sticker
    }

    /**
     * Invoked after each animated scale step to request a redraw; when null, no redraw is
     * requested.
     */
    var invalidator: (() -> Unit)?

    var bounceAnimator: Animator?
    fun setStatic(value: Boolean) {
        commons.isStatic = value
    }
    var inEditMode: Boolean
        get() = commons.inEditMode
        set(value) {
            commons.inEditMode = value
        }
    fun setRemovable(value: Boolean) {
        commons.isRemovable = value
    }
    fun setStickerScale(value: Float) {
        commons.scale = value
        // setScale replaces the whole matrix, so any earlier rotation or translation is dropped
        // and only a uniform scale about the center of the original size remains.
        stickerMatrix.setScale(value, value, originalWidth * 0.5f, originalHeight * 0.5f)
    }
    fun setStickerVisible(value: Boolean) {
        commons.isVisible = value
    }
    fun setTimestampMsValue(value: Int) {
    }
    val commons: StickerCommons

    val centerX: Float
        get() = commons.centerX
    val centerY: Float
        get() = commons.centerY

    /**
     * border points of a sticker.
     */
    val fillPoints: Array<PointF>
        get() = commons.fillPoints

    val stickyAngle: Float
        get() = 5f

    val canRotate: Boolean
        get() = true

    val canScale: Boolean
        get() = true

    val canTranslateX: Boolean
        get() = true

    val canTranslateY: Boolean
        get() = true

    val originalWidth: Float
    val originalHeight: Float

    val originalStickerScale: Float
        get() = commons.originalScale

    /**
     * maximal scale - changing more would not be possible
     */
    val maxScaleLimit: Float
        get() = Int.MAX_VALUE.toFloat()

    /**
     * minimal scale - changing less would not be possible
     */
    val minScaleLimit: Float
        get() = 0.1f

    val movePointersCount: Int
        get() = 1

    var stickerMatrix: Matrix
        get() = commons.matrix
        set(value) {
            // Matrix.set copies the values, so the caller's Matrix is not kept and later changes
            // to it do not reach the sticker.
            commons.matrix.set(value)
        }

    var stickerAlpha: Int

    var stickerTranslationX: Float
        get() = matrixTranslationX(stickerMatrix)
        set(value) {
            // postTranslate shifts by the difference, keeping rotation and scale.
            stickerMatrix.postTranslate(value - stickerTranslationX, 0f)
        }
    var stickerTranslationY: Float
        get() = matrixTranslationY(stickerMatrix)
        set(value) {
            stickerMatrix.postTranslate(0f, value - stickerTranslationY)
        }

    val stickerLayerType: Int
        get() = 4

    /**
     * can be clicked for some action
     */
    val isClickable: Boolean
        get() = false

    /**
     * can be drawn or not
     */
    val isStickerVisible: Boolean
        get() = commons.isVisible

    val isRemovable: Boolean
        get() = commons.isRemovable

    fun isStatic(): Boolean = commons.isStatic

    /** Interactive stickers play frames; StickersState starts and stops them. */
    fun isInteractive(): Boolean = false

    /**
     * updates the commons with the current original size
     */
    fun refresh() {
        commons.updateBounds(originalWidth, originalHeight)
    }

    /**
     * should draw stickerUi on canvas
     */
    fun draw(canvas: Canvas)

    /**
     * Strictly taller than wide; a square sticker returns false.
     */
    fun isPortrait(): Boolean = originalHeight > originalWidth

    val right: Float
        get() = commons.right
    val bottom: Float
        get() = commons.bottom

    val left: Float
        get() = commons.left
    val top: Float
        get() = commons.top
    val stickerAngle: Float
        get() = matrixAngle(stickerMatrix)
    val baseScale: Float
        get() = commons.scale

    fun duplicate(): ISticker = copy()

    fun copy(): ISticker = copyInto(null)

    /**
     * Order matters here: refresh runs last, so the destination recomputes its bounds from its own
     * original size once every field has been copied.
     */
    private fun cloneStateInto(dest: ISticker): ISticker {
        dest.setStatic(isStatic())
        dest.setStickerVisible(isStickerVisible)
        dest.stickerMatrix = stickerMatrix
        dest.stickerAlpha = stickerAlpha
        dest.commons.copyFrom(commons)
        dest.setRemovable(isRemovable)
        dest.refresh()
        return dest
    }

    fun copyStateInto(sticker: ISticker?): ISticker {
        cloneStateInto(sticker!!)
        return sticker
    }

    /**
     * Animates commons.scale from its current value to the target over 300 ms. Each frame turns
     * the absolute animated value into a ratio against the current scale, so scale 1.0 and a frame
     * value of 1.5 give dScale 1.5. If scaleAround rejects a step for leaving the limits,
     * commons.scale stays unchanged and the next frame's ratio is measured from it.
     */
    fun animateScaleTo(scaleX: Float) {
        val curScale = commons.scale
        fun doScale(scale: Float) {
            val dScale = scale / commons.scale
            scaleAround(dScale, centerX, centerY)
            invalidator?.invoke()
        }
        ValueAnimator.ofFloat(
            curScale,
            scaleX
        ).apply {
            duration = 300
            interpolator = AnimationUtils.linearOutSlowInInterpolator
            addUpdateListener { animation: ValueAnimator ->
                val fraction = animation.animatedValue as Float
                doScale(fraction)
            }
            start()
        }
    }

    fun drawWithLayer(canvas: Canvas, isLayerTypeHardware: Boolean)
    {
        // In software mode the commons draws first, before the sticker matrix is applied,
        // receiving this sticker as MakerOfClickableStickers, or null when it is not one.
        if (!isLayerTypeHardware) commons.draw(canvas, this as? MakerOfClickableStickers)
        // save and restoreToCount keep the concatenated sticker matrix from leaking into whatever
        // is drawn on the canvas afterwards.
        canvas.save().apply {
            canvas.concat(stickerMatrix)
            draw(canvas)
            canvas.restoreToCount(this)
        }
    }

    /**
     * map matrices through the sticker commons
     */
    fun mapMatrices(src: Matrix, dst: Matrix) {
        commons.mapMatrices(src, dst)
    }

    fun resetRect(rect: RectF, width: Float, height: Float) {
        rect.set(0f, 0f, width, height)
    }

    /**
     * is point inside the polygon of the fill points?
     */
    fun containsPoint(x: Float, y: Float): Boolean
            = MathUtils.isPointInPolygon(fillPoints, x, y)

    /**
     * Scales by a factor relative to the current commons.scale, pivoting on the point (xc, yc).
     */
    fun scaleAround(dScale: Float, xc: Float, yc: Float) {
        if (!canScale) {
            return
        }
        val finalScale = commons.scale * dScale

        // Out-of-range steps are dropped, not clamped: at scale 0.2 a factor of 0.4 would give
        // 0.08, below the 0.1 minimum, so neither the matrix nor commons.scale changes.
        if (finalScale >= minScaleLimit && finalScale <= maxScaleLimit) {
            stickerMatrix.postScale(
                dScale,
                dScale,
                xc,
                yc
            )
            commons.scale = finalScale
            refresh()
        }
        L.debug("XXX curTranslationX = " + matrixTranslationX(stickerMatrix))
    }

    fun playBounce() {
        // Cancelling first matters, because the cancel listener below restores the previous
        // bounce's start scale. The startScale read next is then the unbounced size rather than a
        // mid-bounce one.
        bounceAnimator?.cancel()
        val startScale = commons.scale
        fun applyScale(value: Float) {
            // Keyframes are relative to startScale and converted to a ratio of the current scale;
            // with startScale 2 and current scale 2, the value 0.85 gives dScale 0.85 and scale
            // 1.7.
            scaleAround(startScale * value / commons.scale, centerX, centerY)
            invalidator?.invoke()
        }
        bounceAnimator = ValueAnimator.ofFloat(1f, 0.85f, 1f).apply {
            duration = 200
            addUpdateListener {
                applyScale(it.animatedValue as Float)
            }
            interpolator = AnimationUtils.fastOutSlowInInterpolator
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Returning to factor 1 restores startScale, so an interrupted bounce does not
                    // leave the sticker shrunk.
                    applyScale(1f)
                    invalidator?.invoke()
                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
            start()
        }
    }

    /**
     * should set rotation of the sticker
     * @param to - angle in degrees
     */
    fun rotateTo(to: Float) {
        // setRotate replaces the whole matrix, discarding scale and translation, and rotates about
        // the center of the original size.
        stickerMatrix.setRotate(to, originalWidth * 0.5f, originalHeight * 0.5f)
    }

    /**
     * should translate given distance to each dimension
     */
    fun translateBy(dx: Float, dy: Float) {
        // Only the allowed axes move; if neither is allowed the matrix is untouched, but refresh
        // still runs.
        when {
            canTranslateX && canTranslateY -> stickerMatrix.postTranslate(dx, dy)
            canTranslateX -> stickerMatrix.postTranslate(dx, 0f)
            canTranslateY -> stickerMatrix.postTranslate(0f, dy)
        }
        refresh()
    }

    fun setScaleValue(value: Float)
    {
        commons.setScaleValue(value)
    }

    fun translate(x: Float, y: Float)
    {
        commons.translate(x, y)
    }

    fun applyTransform(x: Float, y: Float, value: Float)
    {
        commons.applyTransform(x, y, value)
    }

    companion object
}

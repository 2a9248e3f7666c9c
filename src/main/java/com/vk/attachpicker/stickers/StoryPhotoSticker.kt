/*
 * Draws a photo sticker as a square with a border, or, when the style type is "circle", clipped to
 * a circle with a round border. applyStyle sets the border paint, the border rectangle and the
 * circle clip, then resizes originalWidth and originalHeight. positionInFrame then keeps the
 * visible center where it was. Alpha changes go to both the bitmap and the border paint.
 */
package com.vk.attachpicker.stickers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import com.vk.core.util.Screen
import com.vk.dto.stories.model.StickerType
import com.vk.stories.clickable.models.photo.PhotoStickerStyle

class StoryPhotoSticker : BitmapSticker {

    var style: PhotoStickerStyle
        private set
    var isHighlighted: Boolean = false
    private var currentWidth = 0f
    private var currentHeight = 0f

    /**
     * Half of the shorter side of originalRect, so the circle fits inside the bitmap's rectangle.
     */
    private val circleRadius: Float
        get() = minOf(originalRect.width(), originalRect.height()) / 2
    private val contentBounds = RectF()
    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    /**
     * Holds this sticker's own alpha copy; the override writes it through to the super class and
     * the border paint.
     */
    private var currentAlpha = super.stickerAlpha

    constructor(sticker: StoryPhotoSticker) : super(sticker) {
        style = sticker.style
        setRemovable(sticker.isRemovable)
        isHighlighted = sticker.isHighlighted
        applyStyle(style, false)
    }

    constructor(bitmap: Bitmap, style: PhotoStickerStyle, isRemovable: Boolean = true) :
            super(bitmap, Screen.width() * 4 / 3, StickerType.PHOTO, "") {
        this.style = style
        setRemovable(isRemovable)
        applyStyle(style, false)
    }

    override var stickerAlpha: Int
        get() = currentAlpha
        set(value) {
            currentAlpha = value
            super.stickerAlpha = value
            borderPaint.alpha = stickerAlpha
        }

    private fun drawCircleBorder(canvas: Canvas) {
        canvas.drawCircle(originalRect.centerX(), originalRect.centerY(), circleRadius, borderPaint)
    }

    private fun drawSquareBorder(canvas: Canvas) {
        canvas.drawRect(contentBounds, borderPaint)
    }

    override val originalWidth: Float
        get() = currentWidth

    override val originalHeight: Float
        get() = currentHeight

    fun setOriginalWidth(value: Float) {
        this.currentWidth = value
    }

    fun setOriginalHeight(value: Float) {
        this.currentHeight = value
    }

    /**
     * width and height are the size before the change; the matrix steps undo rotation and scale,
     * shift by half the size difference, then redo both. For example, 400x600 becoming 400x400
     * shifts by (0, 100). A zero old size, as on the first applyStyle, skips this.
     */
    private fun positionInFrame(width: Float, height: Float) {
        if (width == 0f || height == 0f) return
        val translateY = (height - originalHeight) / 2f
        val translateX = (width - originalWidth) / 2f
        val angle = stickerAngle
        val scale = commons.scale
        // Per setCenter's comment this turns by -angle, and the call at 522 with -angle turns it
        // back.
        setCenter(angle, originalWidth / 2f, originalHeight / 2f)
        scaleAround(1 / scale, originalWidth / 2f, originalHeight / 2f)
        translateBy(translateX, translateY)
        setCenter(-angle, originalWidth / 2f, originalHeight / 2f)
        scaleAround(scale, originalWidth / 2f, originalHeight / 2f)
    }

    /** Turns the sticker back by angle degrees around (x, y). */
    private fun setCenter(angle: Float, x: Float, y: Float) {
        stickerMatrix.postRotate(-angle, x, y)
        refresh()
    }

    override fun copyInto(dst: ISticker?): ISticker {
        return super.copyInto(dst ?: StoryPhotoSticker(this))
    }

    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        if (style.type == "circle") {
            // Немножко подкрутим позицию вверх
            val offset = -(originalRect.height() - originalRect.width()) / 2f
            canvas.translate(0f, offset)
        }

        // The inner save limits the circle clip to the bitmap, so the border drawn after the
        // restore is not clipped but still shifted.
        val count = canvas.save()
        if (style.type == "circle") {
            canvas.clipPath(clipPath)
        }
        super.draw(canvas)
        canvas.restoreToCount(count)

        if (style.type == "square") {
            drawSquareBorder(canvas)
        } else if (style.type == "circle") {
            drawCircleBorder(canvas)
        }
        canvas.restoreToCount(save)
    }

    fun applyStyle(newStyle: PhotoStickerStyle, doInvalidate: Boolean) {
        this.style = newStyle
        val width = originalWidth
        val height = originalHeight

        borderPaint.color = newStyle.color
        borderPaint.strokeWidth = newStyle.strokeWidth

        contentBounds.set(originalRect)
        // A negative inset grows the rectangle: a 6 px stroke gives -2, widening each side by 2
        // px, and a 2 px stroke gives 0.
        val inset = -(newStyle.strokeWidth / 2 - 1f)
        contentBounds.inset(inset, inset)

        // A rounded rectangle with corner radius equal to half its side is a circle centered in
        // originalRect.
        clipPath.addRoundRect(
            originalRect.centerX() - circleRadius,
            originalRect.centerY() - circleRadius,
            originalRect.centerX() + circleRadius,
            originalRect.centerY() + circleRadius,
            circleRadius,
            circleRadius,
            Path.Direction.CW
        )
        // style is already newStyle here, so the new type decides the size.
        if (style.type == "circle") {
            setOriginalWidth(minOf(originalRect.width(), originalRect.height()))
            setOriginalHeight(originalWidth)
        } else {
            setOriginalWidth(originalRect.width())
            setOriginalHeight(originalRect.height())
        }
        // Uses the width and height captured before the resize.
        positionInFrame(width, height)
        if (doInvalidate) invalidator?.invoke()
    }
}

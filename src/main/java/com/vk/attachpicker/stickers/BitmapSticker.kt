/*
 * Draws a sticker by stretching a bitmap's whole pixel area into a resizable target rectangle. The
 * public constructor can trim transparent borders, records the source rect, then sizes the target
 * through fitToSize, so subclass overrides run during construction. The protected constructor
 * shares the bitmap and copies both rects without re-clipping. copyInto uses that protected
 * constructor when it gets no target.
 */
package com.vk.attachpicker.stickers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import com.vk.core.util.BitmapUtils
import com.vk.dto.stories.model.StickerType

open class BitmapSticker : CanvasSticker {
    val stickerType: StickerType
    val tag: String
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    protected val originalRect = RectF()
    protected val bitmap: Bitmap
    private val srcRect = Rect()

    override var stickerAlpha: Int = super.stickerAlpha
        set(value) {
            field = value
            // Keeps the paint in step, so draw applies the new alpha.
            paint.alpha = stickerAlpha
        }

    override val originalWidth: Float
        get() = originalRect.width()

    override val originalHeight: Float
        get() = originalRect.height()

    constructor(bitmap: Bitmap, bitmapPosition: Int, stickerType: StickerType, tag: String) {
        // Clipping runs before srcRect and fitToSize read the size, so both use the trimmed
        // dimensions.
        this.bitmap = if (isClipTransparency()) BitmapUtils.clipTransparency(bitmap) else bitmap
        this.stickerType = stickerType
        this.tag = tag
        srcRect.set(0, 0, this.bitmap.width, this.bitmap.height)
        fitToSize(bitmapPosition)
    }

    protected constructor(sticker: BitmapSticker) {
        bitmap = sticker.bitmap
        srcRect.set(sticker.srcRect)
        originalRect.set(sticker.originalRect)
        stickerType = sticker.stickerType
        tag = sticker.tag
    }

    override fun copyInto(sticker: ISticker?): ISticker {
        val copy = (sticker ?: BitmapSticker(this)) as BitmapSticker
        super.copyInto(copy)
        return copy
    }

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, srcRect, originalRect, paint)
    }

    open fun isClipTransparency(): Boolean {
        return true
    }

    // Scales the bitmap so that its width becomes half of the given size
    protected open fun fitToSize(editorSize: Int) {
        // For example, editorSize 1000 with a 250-wide source gives a scale of 2, so a 250x100
        // bitmap fills 500x200.
        val scale = editorSize / 2.0f / srcRect.width()
        originalRect.set(0f, 0f, bitmap.width * scale, bitmap.height * scale)
    }
}

package com.vk.attachpicker.stickers.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.StaticLayout
import android.text.TextPaint
import com.vk.attachpicker.stickers.CanvasSticker
import com.vk.attachpicker.stickers.ISticker
import com.vk.attachpicker.stickers.text.delegates.TextStickerMentionDelegate
import com.vk.dto.stories.model.clickable.ClickableSticker

/**
 * A sticker of text laid out in lines no wider than the editor, in its info's colour, size and
 * alignment, on a plate of the info's background colour. Its mentions and hashtags (spans of its
 * text) are the story's clickable areas.
 */
class TextSticker : CanvasSticker, MakerOfClickableStickers {
    var text: CharSequence
        private set
    var info: TextStickerInfo
        private set
    private val maxWidth: Int
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val platePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private lateinit var layout: StaticLayout

    /**
     * The text plus 16 px on each side, e.g. a 200 px layout gives 232.
     */
    override val originalWidth: Float
        get() = layout.width + 2f * PADDING
    override val originalHeight: Float
        get() = layout.height + 2f * PADDING

    constructor(maxWidth: Int, text: CharSequence, info: TextStickerInfo) {
        this.maxWidth = maxWidth
        this.text = text
        this.info = info
        relayout()
    }

    /**
     * The copy lays its text out anew from the same text and info; copyInto adds the canvas state.
     */
    private constructor(other: TextSticker) : this(other.maxWidth, other.text, other.info)

    /** New text or look; the sticker keeps its place and size of text. */
    fun update(info: TextStickerInfo, text: CharSequence) {
        this.info = info
        this.text = text
        relayout()
        // Null before the sticker is placed; the new layout is then used on the next draw.
        invalidator?.invoke()
    }

    private fun relayout() {
        paint.color = info.textColor
        paint.textSize = info.textSize
        platePaint.color = info.backgroundColor
        // Each hard line is measured apart and the widest wins; the extra pixel keeps rounding
        // from wrapping a line that fits exactly. split always gives at least one part, so maxOf
        // never meets an empty list.
        val lineWidth = text.split('\n').maxOf { paint.measureText(it).toDouble() }.toInt() + 1
        // Capped at maxWidth less both paddings and never below 1, e.g. maxWidth 1080 gives at
        // most 1048, maxWidth 20 gives 1.
        val width = minOf(lineWidth, maxOf(1, maxWidth - 2 * PADDING))
        layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width).setAlignment(info.alignment).build()
        refresh()
    }

    override fun copyInto(sticker: ISticker?): ISticker {
        // A sticker passed in must be a TextSticker, else the cast throws.
        val copy = (sticker ?: TextSticker(this)) as TextSticker
        super.copyInto(copy)
        return copy
    }

    /**
     * The areas come from the spans in the current layout, so they follow the last update.
     */
    override fun getClickableStickers(): List<ClickableSticker>? = TextStickerMentionDelegate(layout).toClickableStickers(this)

    override fun draw(canvas: Canvas) {
        // A transparent plate, the default, is not drawn at all.
        if (platePaint.alpha != 0) {
            canvas.drawRoundRect(RectF(0f, 0f, originalWidth, originalHeight), PADDING.toFloat(), PADDING.toFloat(), platePaint)
        }
        canvas.save()
        // The text starts inside the padding, matching originalWidth and originalHeight.
        canvas.translate(PADDING.toFloat(), PADDING.toFloat())
        layout.draw(canvas)
        canvas.restore()
    }

    companion object {
        private const val PADDING = 16
    }
}

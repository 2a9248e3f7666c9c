/*
 * Turns the clickable hashtag and mention spans in a StaticLayout into ClickableSticker records
 * placed in sticker coordinates. toClickableStickers measures each span's rectangle, shifts it
 * left by the largest line-start offset, maps it through the sticker matrix and builds a mention
 * or hashtag record from the span. When StoryClickableController debug mode is on, init measures
 * the spans once and drawMentionFrames outlines them.
 */
package com.vk.attachpicker.stickers.text.delegates

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.StaticLayout

import com.vk.attachpicker.stickers.text.TextSticker
import com.vk.core.util.Screen
import com.vk.dto.stories.model.clickable.ClickableHashtag
import com.vk.dto.stories.model.clickable.ClickableMention
import com.vk.dto.stories.model.clickable.ClickablePoint
import com.vk.dto.stories.model.clickable.ClickableSticker
import com.vk.dto.stories.model.clickable.HashtagStyle
import com.vk.dto.stories.model.clickable.MentionStyle
import com.vk.stories.clickable.MeasuredSpan
import com.vk.stories.clickable.SpannableMeasureHelper
import com.vk.stories.clickable.StoryClickableController
import com.vk.stories.clickable.StoryClickableSpan
import com.vk.stories.clickable.StoryHashtagSpan
import com.vk.stories.clickable.StoryMentionSpan

class TextStickerMentionDelegate(val layout: StaticLayout) {
    /**
     * Measured once, in debug mode only; it is null otherwise, which makes drawMentionFrames do
     * nothing.
     */
    private val mentionSpans: List<MeasuredSpan<StoryClickableSpan>>?
    private val framePaint: Paint?

    init {
        if (StoryClickableController.isDebugEnabled()) {
            mentionSpans = SpannableMeasureHelper.measure(
                layout,
                StoryClickableSpan::class.java
            )
            if (mentionSpans != null) {
                // Blue 3 dp outline used for the debug frames.
                framePaint = Paint().apply {
                    color = Color.BLUE
                    style = Paint.Style.STROKE
                    strokeWidth = Screen.dp(3).toFloat()
                }

                val framePaint2 = Paint().apply {
                    color = Color.RED
                    style = Paint.Style.STROKE
                    strokeWidth = Screen.dp(2).toFloat()
                }
                val framePath = Path()

            } else {
                framePaint = null
            }
        } else {
            framePaint = null
            mentionSpans = null
        }
    }

    /**
     * Measures the layout again at call time instead of using mentionSpans. Returns null when
     * there are no spans; otherwise returns a list, which stays empty if no span is a mention or a
     * hashtag.
     */
    fun toClickableStickers(textSticker: TextSticker) =
        SpannableMeasureHelper.measure(
            layout,
            StoryClickableSpan::class.java
        )
            ?.takeIf { it.isNotEmpty() }
            ?.let { measureSpans ->
                ArrayList<ClickableSticker>().apply {
                    // One offset is shared by all spans and computed before the loop.
                    val offsetX = calculateOffsetX()
                    measureSpans.forEach {
                        val pointsArray = rectToPoints(it.rect)
                        offsetPointsX(pointsArray, offsetX)
                        // mapPoints transforms the array in place, so clickablePoints receives the
                        // mapped corners.
                        textSticker.stickerMatrix.mapPoints(pointsArray)

                        val clickablePoints = ClickablePoint.fromPoints(pointsArray)

                        // Any other StoryClickableSpan type yields null and is left out of the
                        // list.
                        val clickableSticker: ClickableSticker? = when (val span = it.span) {
                            is StoryMentionSpan -> ClickableMention(
                                span.userId,
                                it.text,
                                MentionStyle.UNDERLINE.styleName,
                                null,
                                null,
                                clickablePoints
                            )
                            is StoryHashtagSpan -> ClickableHashtag(
                                span.hashtag,
                                HashtagStyle.UNDERLINE.styleName,
                                clickablePoints
                            )
                            else -> null
                        }

                        clickableSticker?.let { add(it) }
                    }
                }
            }

    fun drawMentionFrames(canvas: Canvas) {
        if (mentionSpans != null && framePaint != null) {
            mentionSpans.forEach { canvas.drawRect(it.rect, framePaint) }
            // Draws a 5-pixel circle at the canvas origin alongside the span rectangles.
            canvas.drawCircle(0f, 0f, 5f, framePaint)
        }
    }

    /**
     * Lists the corners clockwise from top-left as x,y pairs, so the x values sit at the even
     * indices.
     */
    private fun rectToPoints(rectF: RectF): FloatArray {
        return floatArrayOf(
            rectF.left, rectF.top,
            rectF.right, rectF.top,
            rectF.right, rectF.bottom,
            rectF.left, rectF.bottom
        )
    }

    /**
     * Горизонтальный отступ начала строк, который вычитается из координат спанов.
     */
    private fun calculateOffsetX() = (0 until layout.lineCount)
        .asSequence()
        .map { layout.getPrimaryHorizontal(layout.getLineStart(it)) }
        .maxOrNull() ?: 0f

    /**
     * Subtracts the offset from the four x values only. For example, lines starting at 12 and 40
     * give an offset of 40, which moves a left edge of 52 to 12.
     */
    private fun offsetPointsX(pointsArray: FloatArray, offsetX: Float) {
        pointsArray[0] -= offsetX
        pointsArray[2] -= offsetX
        pointsArray[4] -= offsetX
        pointsArray[6] -= offsetX
    }

}

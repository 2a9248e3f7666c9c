package com.vk.narratives.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.vk.dto.narratives.Narrative
import com.vk.imageloader.view.VKImageView
import me.grishka.appkit.utils.V

/**
 * A narrative's cover: its cover story's picture inside a ring of the border's colour.
 */
class NarrativeCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {
    enum class BorderType(val color: Int) {
        BLUE(0xFF3F8AE0.toInt())
    }

    /**
     * The stroke is 2 dp wide. Its colour stays the Paint default, black, until setBorderType.
     */
    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = V.dp(2f).toFloat() }

    fun setBorderType(type: BorderType) {
        border.color = type.color
        invalidate()
    }

    fun bind(narrative: Narrative) {
        load(narrative.getThumbUrl())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the oval, so insetting by half its width keeps the ring inside
        // the view: a 2 dp stroke gets a 1 dp inset.
        val inset = border.strokeWidth / 2
        canvas.drawOval(inset, inset, width - inset, height - inset, border)
    }
}

/*
 * Black panel shown when a video is unavailable, holding a 48dp placeholder icon and a centered
 * message text. Each of showImage and showMessage makes one child visible and hides the other.
 * onMeasure sizes both children on every pass, while onLayout positions only the visible one, with
 * the image taking precedence. The companion builds a separate drawable with the same tinted icon
 * on a rounded black background.
 */
package com.vk.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import core.ui.res.R.attr as SourceSwitchMapping
import core.ui.res.R.color as Colors
import core.ui.res.R.drawable as Drawables
import core.ui.res.R.font as Fonts
import core.ui.res.R.string as Strings
import com.vk.core.drawable.LayerListDrawable
import com.vk.core.extensions.setTextSizePx
import com.vk.core.util.Screen
import com.vk.core.util.getTintedDrawable
import com.vk.extensions.applyTextAttr
import com.vk.extensions.isVisible
import com.vk.extensions.setVisible
import com.vk.imageloader.view.VKImageView

/**
 * Вью, которые отображает недоступность видео.
 * В этом вью может быть показано сообщение или картинка.
 * Видимость вьюков регулируется состояним двух публичных методов [showImage] и [showMessage].
 * Ширина TextView = ширине VideoRestrictionView - по 36dp слева и справа.
 */
class VideoRestrictionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val messageView: TextView = TextView(context)
    private val imageView: VKImageView = VKImageView(context)

    companion object {
        /** Черный фон с заданным радиусом углов и иконкой недоступности поверх */
        @JvmStatic
        fun createDrawable(context: Context, cornerRadius: Int): Drawable {
            // The rounded black rectangle is added first, so the tinted icon is drawn over it.
            return LayerListDrawable(context).apply {
                addRoundRect(Colors.black, cornerRadius.toFloat())
                addLayer(
                    context.getTintedDrawable(
                        Drawables.ic_do_not_disturb_48,
                        Colors.gray_300
                    )
                )
            }
        }
    }

    init {
        with(messageView) {
            setTextSizePx(Screen.spToPx(14))
            applyTextAttr(
                SourceSwitchMapping.text_placeholder
            )
            typeface = ResourcesCompat.getFont(
                context,
                Fonts.roboto_regular
            )
            gravity = Gravity.CENTER
        }

        with(imageView) {
            setPlaceholderImage(
                context.getTintedDrawable(
                    Drawables.ic_do_not_disturb_48,
                    Colors.gray_300
                )
            )
        }
        // The whole view starts hidden, and showImage makes the icon the default visible child.
        setVisible(false)
        setBackgroundColor(Color.BLACK)
        showImage()
        // The message view is added last, so it draws above the image if both are ever visible.
        addView(imageView)
        addView(messageView)
    }

    private fun View.layoutCentered() {
        // Centers this child in the parent using measured sizes; for example, a 400x300 parent and
        // a 96x96 child give the center (200,150) and a half size of 48, so the bounds are
        // (152,102)-(248,198). An odd child size loses one pixel to integer division.
        val centerY = this@VideoRestrictionView.measuredHeight / 2
        val centerX = this@VideoRestrictionView.measuredWidth / 2
        val halfWidth = measuredWidth / 2
        val halfHeight = measuredHeight / 2
        layout(
            centerX - halfWidth, centerY - halfHeight,
            centerX + halfWidth, centerY + halfHeight
        )
    }

    fun showImage() {
        imageView.setVisible(true)
        messageView.setVisible(false)
    }

    fun showMessage(text: String?) {
        messageView.setVisible(true)
        // A null or empty text falls back to the generic error string.
        messageView.text = if (text.isNullOrEmpty()) {
            context.getString(Strings.error)
        } else {
            text
        }
        imageView.setVisible(false)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // If neither child is visible, nothing is laid out.
        if (imageView.isVisible()) {
            imageView.layoutCentered()
        } else if (messageView.isVisible()) {
            messageView.layoutCentered()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val iconSpec = Screen.dpToPx(48)
        val desiredWidth = Screen.dpToPx(36) * 2
        // The icon is measured to an exact 48dp square on every pass.
        imageView.measure(
            MeasureSpec.makeMeasureSpec(iconSpec, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(iconSpec, MeasureSpec.EXACTLY)
        )
        // The text gets an unbounded height, so it wraps to as many lines as it needs; its width
        // is the given width spec minus 36dp twice.
        messageView.measure(
            MeasureSpec.makeMeasureSpec(widthMeasureSpec - desiredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}

package common.ui.graphics.spans

import android.text.TextPaint
import android.text.style.CharacterStyle
import androidx.annotation.AttrRes
import com.vk.core.ui.themes.VKThemeHelper

/** Colours text with a theme attribute, read from the current theme each time the text is drawn. */
class ForegroundDynamicColorSpan(@AttrRes private val colorAttr: Int) : CharacterStyle() {
    override fun updateDrawState(paint: TextPaint) {
        // Resolved on every draw rather than stored, so a theme switch recolours text already set.
        paint.color = VKThemeHelper.resolveColor(colorAttr)
    }
}

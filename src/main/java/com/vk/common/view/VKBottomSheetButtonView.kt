/*
 * A single-button row for a bottom sheet. Its init paints the background from the
 * elevated-background theme attribute, inflates the layout into itself and keeps the title view.
 * Callers then call bind, which sets the title, the click listener and the visibility together.
 */
package com.vk.common.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.vk.core.util.resolveAttrColor
import com.vtosters.lite.R

class VKBottomSheetButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val buttonText: TextView

    init {
        background = ColorDrawable(resolveAttrColor(context, R.attr.vk_backgroundElevated))
        LayoutInflater.from(context).inflate(R.layout.bottomsheet_button, this, true)
        buttonText = findViewById<TextView>(R.id.bottom_button_text)!!
    }

    fun bind(text: String?, onClickListener: OnClickListener?) {
        // The listener is set before the visibility check, so a hidden button still keeps the
        // listener it was given.
        setOnClickListener(onClickListener)
        // Only an empty title hides the button; a null title still shows it
        if (text != null && text.isEmpty()) {
            visibility = GONE
        } else {
            buttonText.text = text
            visibility = VISIBLE
        }
    }
}

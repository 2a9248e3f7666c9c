package com.vk.stories.clickable.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The hashtag sticker's caption: bold white capitals (the gradient is left to a renderer). */
class StoryGradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setTextColor(Color.WHITE)
        setAllCaps(true)
        // A placeholder only when the layout gave no text. All caps changes how the text shows,
        // not the stored text.
        if (text.isNullOrEmpty()) text = "#HASHTAG"
    }
}

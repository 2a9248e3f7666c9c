package com.vk.stories.clickable

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/** A run of a story's text that becomes a clickable area of the story; drawn underlined. */
abstract class StoryClickableSpan : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint) {
        // Only underlines the run; colour and the rest of the paint stay as the text sets them.
        paint.isUnderlineText = true
    }
}

package com.vk.music.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.vk.core.util.Screen

/**
 * A music list's action ("Play all", "Shuffle"): its icon before its text.
 */
class MusicActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Screen.dp turns dp into pixels: 8 dp between the icon and the text, 12 dp on every side.
        compoundDrawablePadding = Screen.dp(8)
        val padding = Screen.dp(12)
        setPadding(padding, padding, padding, padding)
    }

    fun setIcon(icon: Drawable) {
        // Relative start, so the icon also leads the text in right-to-left layouts.
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
    }
}

/*
 * Single-line list row text view that shows a tinted check icon at its end when checked. The init
 * block fixes text size, padding, background and RecyclerView layout params, so an instance can
 * serve directly as a RecyclerView item. setTextAndChecked sets the text and the check state
 * together for binding.
 */
package com.vk.identity.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.extensions.TextViewExt
import com.vkontakte.android.R

class CheckedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    init {

        setSingleLine()
        setMaxLines(1)
        setLines(1)
        TextViewExt.setTextColorAttr(this, R.attr.text_primary)
        setBackgroundResource(R.drawable.bg_select_item)
        val defaultPadding = Screen.dp(16)
        // The 1dp bottom padding offsets the centered text slightly upward within the 48dp row.
        setPadding(defaultPadding, 0, defaultPadding, Screen.dp(1))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        setCompoundDrawablePadding(Screen.dpFromFloat(16f))
        setGravity(Gravity.CENTER_VERTICAL)
        // RecyclerView.LayoutParams give the row full width and a fixed 48dp height.
        setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(48)))

    }

    fun setTextAndChecked(text: String, isChecked: Boolean?) {
        super.setText(text)
        setChecked(isChecked)
    }

    fun setChecked(isChecked: Boolean?) {
        // Null is treated the same as false.
        if(isChecked != null && isChecked) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, VKThemeHelper.tintedDrawable(R.drawable.ic_done_24, R.attr.header_tint), null)
        } else {
            // Clearing all compound drawables means a row reused after being checked loses its old
            // icon.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

}

/*
 * Builds its row in code: a weighted title that fills the width, with a switch after it. The row's
 * click, the checked state and the checked listener are all passed through to the switch.
 */
package com.vk.common.view.settings

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

/**
 * A settings row: a title and a switch at its end. A tap anywhere on the row flips the switch.
 */
class SettingsSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleView = TextView(context)
    private val switchView = SwitchCompat(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // RecyclerView layout params, so the view can be used as a list item as it is.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // A width of 0 with weight 1 gives the title all the space the switch leaves, which pushes
        // the switch to the end.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switchView)
        setOnClickListener { switchView.toggle() }
    }

    /** The title's text size in pixels. */
    var textSize: Float
        get() = titleView.textSize
        set(value) = titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    /**
     * Like toggle() from a row tap, this fires the checked listener whenever the state actually
     * changes.
     */
    fun setChecked(checked: Boolean) {
        switchView.isChecked = checked
    }

    fun isChecked(): Boolean = switchView.isChecked

    fun setOnCheckedChangesListener(listener: (CompoundButton, Boolean) -> Unit) {
        switchView.setOnCheckedChangeListener { button, checked -> listener(button, checked) }
    }
}

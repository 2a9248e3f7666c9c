/*
 * Helpers shared by the gallery's holders. Each holder's item view is the column built here, and
 * the two extensions add a view to it and return that view for further setup.
 */
package com.vk.components.holders

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

/** The column that each example of the gallery lays its views out in. */
internal fun componentsColumn(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
    orientation = LinearLayout.VERTICAL
    // RecyclerView layout params, because the column is itself a list item.
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8))
}

internal fun LinearLayout.addText(text: CharSequence, sizeSp: Float = 14f): TextView = TextView(context).apply {
    this.text = text
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    setPadding(0, Screen.dp(4), 0, Screen.dp(4))
}.also { addView(it) }

internal fun LinearLayout.addButton(text: CharSequence, onClick: (View) -> Unit): Button = Button(context).apply {
    this.text = text
    // Shows the label as written rather than in capitals.
    isAllCaps = false
    setOnClickListener(onClick)
}.also { addView(it) }


/*
 * A bold text row bound to a string resource id.
 */
package com.vk.components.holders

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen
import com.vtosters.lite.ui.holder.RecyclerHolder

/** The title row above each example: the example's title string. */
class TitleViewHolder(parent: ViewGroup) : RecyclerHolder<Int>(TextView(parent.context).apply {
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    /**
     * Keeps the current typeface and only makes it bold.
     */
    setTypeface(typeface, Typeface.BOLD)
    setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(4))
}) {
    // The item is a string resource id, so setText(Int) loads that string from resources.
    override fun onBind(item: Int) {
        (itemView as TextView).setText(item)
    }
}

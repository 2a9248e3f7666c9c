/*
 * Adds one text row per colour to the column, with the background set to that colour and the text
 * in white.
 */
package com.vk.components.holders

import android.graphics.Color
import android.view.ViewGroup
import com.vtosters.lite.ui.holder.RecyclerHolder

/** The base colours of the app, each as a swatch with its name. */
class BaseComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(componentsColumn(parent)) {
    init {
        val column = itemView as android.widget.LinearLayout
        // The literals are opaque ARGB values larger than Int.MAX_VALUE, so each is converted with
        // toInt().
        for ((name, color) in listOf("Accent" to 0xFF4A76A8.toInt(), "Positive" to 0xFF4BB34B.toInt(),
                "Negative" to 0xFFE64646.toInt(), "Secondary" to 0xFF818C99.toInt())) {
            column.addText(name).apply {
                setBackgroundColor(color)
                setTextColor(Color.WHITE)
            }
        }
    }
}

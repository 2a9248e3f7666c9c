package com.vk.components.holders

import android.view.ViewGroup
import android.widget.LinearLayout
import com.vtosters.lite.ui.holder.RecyclerHolder

/** The text styles, from the title down to the caption. */
class TextComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(componentsColumn(parent)) {
    init {
        val column = itemView as LinearLayout
        // Sizes are in sp, largest first.
        column.addText("Title", 20f)
        column.addText("Subtitle", 16f)
        column.addText("Body text", 14f)
        column.addText("Caption", 12f)
    }
}

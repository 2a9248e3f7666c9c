/*
 * A default ProgressBar, which spins, and one in the horizontal style.
 */
package com.vk.components.holders

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.vtosters.lite.ui.holder.RecyclerHolder

/** The spinning loader and a progress bar at 40%. */
class LoadersComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(componentsColumn(parent)) {
    init {
        val column = itemView as LinearLayout
        column.addView(ProgressBar(column.context))
        // The horizontal style is passed as the default style attribute; with max 100 and progress
        // 40 the bar is filled to 40%.
        column.addView(ProgressBar(column.context, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
            progress = 40
        })
    }
}

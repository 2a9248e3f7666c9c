/*
 * Three buttons in a column, each toasting its label when tapped.
 */
package com.vk.components.holders

import android.view.ViewGroup
import android.widget.LinearLayout
import com.vk.core.util.ToastUtils
import com.vtosters.lite.ui.holder.RecyclerHolder

/** The buttons: primary, secondary and a disabled one. */
class ButtonsComponentViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(componentsColumn(parent)) {
    init {
        val column = itemView as LinearLayout
        column.addButton("Primary") { ToastUtils.show("Primary") }
        column.addButton("Secondary") { ToastUtils.show("Secondary") }
        // addButton returns the Button, so it is disabled in place; a disabled button gets no
        // clicks, so its toast never shows.
        column.addButton("Disabled") { ToastUtils.show("Disabled") }.isEnabled = false
    }
}

/*
 * Pairs a checkbox with a button whose enabled state follows the checkbox.
 */
package com.vk.components.holders

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import com.vk.core.util.ToastUtils
import com.vtosters.lite.ui.holder.RecyclerHolder

/** The confirm button of a screen's bottom, enabled once the terms are accepted. */
class BottomConfirmBtnComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(componentsColumn(parent)) {
    init {
        val column = itemView as LinearLayout
        val accept = CheckBox(column.context).apply { text = "I accept the terms" }
        column.addView(accept)
        val confirm = column.addButton("Confirm") { ToastUtils.show("Confirmed") }
        // Starts disabled because the checkbox starts unchecked. The listener below then keeps
        // both in step, so Confirm toasts only while the box is ticked.
        confirm.isEnabled = false
        accept.setOnCheckedChangeListener { _, checked -> confirm.isEnabled = checked }
    }
}

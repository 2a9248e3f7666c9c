/*
 * Shows a button whose tap opens an end-aligned ActionsPopup under it, with three actions.
 */
package com.vk.components.holders

import android.view.ViewGroup
import android.widget.LinearLayout
import com.vk.core.dialogs.actionspopup.ActionsPopup
import com.vk.core.util.ToastUtils
import com.vtosters.lite.ui.holder.RecyclerHolder

/** A button that drops down a menu of actions. */
class ActionsPopupComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(componentsColumn(parent)) {
    init {
        (itemView as LinearLayout).addButton("Show actions") { anchor ->
            ActionsPopup.Builder(anchor, true).apply {
                for (action in listOf("Copy", "Share", "Delete")) {
                    // Each action toasts its own title, and the popup closes before the action
                    // runs.
                    addItem(action) { ToastUtils.show(action) }
                }
            }.show(true)
        }
    }
}

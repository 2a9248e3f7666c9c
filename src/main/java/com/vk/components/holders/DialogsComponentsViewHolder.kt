/*
 * Two buttons, each opening a dialog built on tap from the tapped view's context; every answer is
 * shown as a toast of its label.
 */
package com.vk.components.holders

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.dialogs.bottomsheet.ModalDialogInterface
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vtosters.lite.ui.holder.RecyclerHolder

/** An alert dialog and a bottom sheet, each with a positive and a negative answer. */
class DialogsComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(componentsColumn(parent)) {
    init {
        val column = itemView as LinearLayout
        // The alert uses the standard OK and Cancel strings; each button's listener toasts its
        // label, and show() opens the dialog at once.
        column.addButton("Alert dialog") { v ->
            VkAlertDialog.Builder(v.context)
                .setTitle("Alert")
                .setMessage("Apply the change?")
                .setPositiveButton(android.R.string.ok) { _, _ -> ToastUtils.show("OK") }
                .setNegativeButton(android.R.string.cancel) { _, _ -> ToastUtils.show("Cancel") }
                .show()
        }
        // The sheet's body is a padded TextView made fresh on each tap. The sheet's listener gets
        // an OK and a Cancel button, each toasting its label.
        column.addButton("Bottom sheet") { v ->
            val text = TextView(v.context).apply {
                text = "Bottom sheet"
                setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16))
            }
            ModalBottomSheet.Builder(v.context)
                .setRootScreenView(text)
                .setListener(ModalDialogInterface.ModalDialogListener(
                    ModalDialogInterface.ButtonInfo(android.R.string.ok) { ToastUtils.show("OK") },
                    ModalDialogInterface.ButtonInfo(android.R.string.cancel) { ToastUtils.show("Cancel") }))
                .build()
        }
    }
}

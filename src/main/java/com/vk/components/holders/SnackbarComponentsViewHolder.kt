/*
 * A button whose tap shows a long snackbar with an Undo action, which toasts "Undo".
 */
package com.vk.components.holders

import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.snackbar.Snackbar
import com.vk.core.util.ToastUtils
import com.vtosters.lite.ui.holder.RecyclerHolder

/** A snackbar with an action. */
class SnackbarComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(componentsColumn(parent)) {
    /**
     * Snackbar.make searches up from the given view for a parent to show in, so the tapped button
     * serves as the anchor.
     */
    init {
        (itemView as LinearLayout).addButton("Show snackbar") { v ->
            Snackbar.make(v, "Message deleted", Snackbar.LENGTH_LONG)
                .setAction("Undo") { ToastUtils.show("Undo") }
                .show()
        }
    }
}

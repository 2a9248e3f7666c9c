/*
 * Builds a material bottom sheet dialog whose content is a vertical column: the root view first,
 * then a list for the adapter, then up to two buttons from the listener. The builder only stores
 * settings until build, show or showWithTag, which all go through create. create assembles the
 * column, wires the listener's click, key, cancel and dismiss hooks, and shows the dialog before
 * it returns the handle, so every setter must be called first. The tag is only kept on the
 * returned sheet.
 */
package com.vk.core.dialogs.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A sheet that slides up from the bottom of the screen with one view or a list, and the buttons of
 * its listener under it. The builder shows it.
 */
class ModalBottomSheet private constructor(private val dialog: BottomSheetDialog, val tag: String?) {

    /**
     * Runs the dismiss hooks that create set on the dialog.
     */
    fun dismiss() {
        dialog.dismiss()
    }

    fun isShowing(): Boolean = dialog.isShowing

    class Builder(private val context: Context) {
        private var rootView: View? = null
        private var adapter: RecyclerView.Adapter<*>? = null
        private var expanded = false
        private var dynamicHeight = false
        private var listener: ModalDialogInterface.ModalDialogListener? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null

        fun setRootScreenView(view: View): Builder = apply { rootView = view }

        /** The sheet opens at the height of its content instead of the peek height. */
        fun setUseDynamicHeight(): Builder = apply { dynamicHeight = true }

        fun setListener(listener: ModalDialogInterface.ModalDialogListener?): Builder = apply { this.listener = listener }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): Builder = apply { dismissListener = listener }

        /** Shows the adapter's rows as a list; expanded opens the sheet at its full height. */
        fun setAdapter(adapter: RecyclerView.Adapter<*>, expanded: Boolean): Builder = apply {
            this.adapter = adapter
            this.expanded = expanded
        }

        fun build(): ModalBottomSheet = create(null)

        fun show(tag: String): ModalBottomSheet = create(tag)

        fun showWithTag(tag: String): ModalBottomSheet = create(tag)

        /**
         * Each call makes a new dialog and a new column.
         */
        private fun create(tag: String?): ModalBottomSheet {
            val dialog = BottomSheetDialog(context)
            val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            // A view can have only one parent, and addView throws otherwise, so the root view is
            // first detached from whatever held it.
            rootView?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                content.addView(it)
            }
            adapter?.let {
                content.addView(RecyclerView(context).apply {
                    layoutManager = LinearLayoutManager(context)
                    this.adapter = it
                })
            }
            val sheet = ModalBottomSheet(dialog, tag)
            // -1 and -2 are the platform's positive and negative button values. The positive
            // button is added first, so it sits above the negative one. The listener is also the
            // dialog's key listener, and a cancel reaches its onCancel.
            listener?.let { l ->
                addButton(content, l.positiveAction, -1, l, sheet)
                addButton(content, l.negativeAction, -2, l, sheet)
                dialog.setOnKeyListener(l)
                dialog.setOnCancelListener { l.onCancel() }
            }
            dialog.setContentView(content)
            // The listener hears the dismissal before the separate dismiss listener, and either
            // may be absent.
            dialog.setOnDismissListener { d ->
                listener?.onDismiss(d)
                dismissListener?.onDismiss(d)
            }
            // Either flag opens the sheet expanded. skipCollapsed makes a drag down hide it
            // instead of stopping at the peek height.
            if (expanded || dynamicHeight) {
                dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                dialog.behavior.skipCollapsed = true
            }
            dialog.show()
            return sheet
        }

        private fun addButton(content: LinearLayout, info: ModalDialogInterface.ButtonInfo?, which: Int,
                              listener: ModalDialogInterface.ModalDialogListener, sheet: ModalBottomSheet) {
            // A listener without this action gets no button for it.
            if (info == null) return
            content.addView(Button(context).apply {
                setText(info.code)
                setOnClickListener {
                    // The which value is reported first, then the sheet is dismissed, which also
                    // runs the dismiss hooks.
                    listener.onClick2(which)
                    sheet.dismiss()
                }
            })
        }
    }
}

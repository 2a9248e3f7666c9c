/*
 * Shows a modal bottom sheet dialog whose theme, behavior, content and listeners all come from a
 * ModalBottomSheetController set on the fragment before its dialog is built. onCreateDialog uses
 * the controller to build a CustomisableBottomSheetDialog, and onCreateView asks the controller
 * for the content. On show, ShowListener sets up the sheet and registers StateCallback, which
 * passes slide and state changes on to the controller's callback. Lifecycle and key events are
 * forwarded to the controller's listeners, and each listener is optional.
 */
package com.vk.core.dialogs.bottomsheet.modern.impl

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.view.ContextThemeWrapper

import core.ui.res.R

import com.vk.core.dialogs.bottomsheet.modal.CustomisableModalBottomSheet
import com.vk.core.dialogs.bottomsheet.k.b.ModalBottomSheetController
import com.vk.core.fragments.FragmentImpl

class CustomisableBottomSheetFragment : FragmentImpl(), CustomisableModalBottomSheet {

    /**
     * Every read is null-safe. With no controller there is no content view and no theme, the
     * dialog is not cancelable, and no listener is called.
     */
    var controller: ModalBottomSheetController? = null
    /**
     * Set in onCreateDialog, then replaced by the dialog's own behavior in ShowListener.onShow.
     * expand does nothing while this is null.
     */
    private var behavior: CustomisableBottomSheetBehavior<FrameLayout>? = null

    override fun getModalController(): ModalBottomSheetController? = controller

    override fun updateDialogState() {
        val dialog = dialog as? CustomisableBottomSheetDialog
        dialog?.updateState()
    }

    override fun close() {
        dismiss()
    }

    override fun onCancel(di: DialogInterface) {
        super.onCancel(di)
        controller?.cancelListener?.onCancel(di)
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        controller?.configurationListener?.invoke(configuration)
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        controller?.dismissListener?.onDismiss(di)
    }

    override fun onPause() {
        super.onPause()
        // A null controller keeps the sheet open across pause.
        if (controller?.shouldDismissOnPause() == true) {
            dismissAllowingStateLoss()
        }
    }

    override fun expand() {
        val behavior = behavior
        if (behavior != null) {
            behavior.state = 3
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val controller = controller
        // A theme of 0 uses the fragment context as it is, and the !! throws if the fragment is
        // not attached. Any other value wraps that context in the theme.
        val theme = controller?.theme ?: 0
        val context =
                if (theme == 0) getContext()!! else ContextThemeWrapper(
                        getContext(),
                        theme
                )
        val behavior = controller?.behavior ?: CustomisableBottomSheetBehavior(context)
        this.behavior = behavior

        val dialog = CustomisableBottomSheetDialog(context, theme, behavior)
        // Defaults to false without a controller. ShowListener checks the fragment's own
        // isCancelable, which is a separate flag from this one.
        dialog.setCancelable(controller?.isCancelable ?: false)
        dialog.setOnShowListener(ShowListener(dialog, this))
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent): Boolean {
                var handled = false
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Read the current controller at key time
                    val controller = this@CustomisableBottomSheetFragment.controller
                    val keyListener = controller?.keyListener
                    if (controller != null && keyListener?.onKey(di, i, event) == true) {
                        handled = true
                    } else if (i == 4) {
                        close()
                        handled = true
                    }
                }
                return handled
            }
        })

        // A non-null bundle means the dialog is being recreated from saved state. The dialog is
        // still returned, but it is dismissed 100 ms later on the main thread.
        if (bundle != null) {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    dismissAllowingStateLoss()
                }
            }, 100)
        }

        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            group: ViewGroup?,
            bundle: Bundle?
    ): View? = controller?.onCreateView(this, inflater, group, bundle)

    private class ShowListener(
            private val dialog: CustomisableBottomSheetDialog,
            private val fragment: CustomisableBottomSheetFragment
    ) : DialogInterface.OnShowListener {

        override fun onShow(di: DialogInterface?) {
            val dialog = di as CustomisableBottomSheetDialog
            val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (sheet != null) {
                sheet.setBackgroundResource(android.R.color.transparent)
            }
            val behavior = dialog.behavior
            // This runs only when the fragment itself is not cancelable. A cancelable sheet keeps
            // its behavior's own peek height and hideable setting.
            if (!fragment.isCancelable) {
                behavior.peekHeight = Int.MAX_VALUE
                behavior.isHideable = false
            }
            this.dialog.behavior.addBottomSheetCallback(StateCallback(dialog, this))
            // After this, expand acts on the behavior that actually drives the shown sheet.
            fragment.behavior = behavior
        }

        class StateCallback(
                private val dialog: CustomisableBottomSheetDialog,
                private val listener: ShowListener
        ) : CustomisableBottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(sheet: View, slideOffset: Float) {
                // The controller is read on every event, so it can be swapped or cleared while the
                // sheet is open.
                listener.fragment.controller?.callback?.onSlide(dialog, sheet, slideOffset)
            }

            override fun onStateChanged(sheet: View, newState: Int) {
                listener.fragment.controller?.callback?.onStateChanged(dialog, sheet, newState)
                // After forwarding, state 5 cancels the dialog. That reaches onCancel and then the
                // controller's cancel listener.
                if (newState == 5) {
                    dialog.cancel()
                }
            }
        }
    }
}

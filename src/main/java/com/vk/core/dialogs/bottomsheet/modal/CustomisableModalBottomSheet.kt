package com.vk.core.dialogs.bottomsheet.modal

import android.view.View
import com.vk.core.dialogs.bottomsheet.k.b.ModalBottomSheetController
import com.vk.core.dialogs.bottomsheet.modern.impl.CustomisableBottomSheetDialog

/** A shown bottom sheet whose settings and content come from its controller. */
interface CustomisableModalBottomSheet {

    /**
     * Null when the sheet has no controller.
     */
    fun getModalController(): ModalBottomSheetController?

    /** Lays the sheet out again after its controller's settings changed. */
    fun updateDialogState()

    fun close()

    fun expand()

    /**
     * Unlike the behaviour's callback, each call also passes the dialog, so one callback can serve
     * several sheets.
     */
    interface BottomSheetCallback {
        fun onSlide(dialog: CustomisableBottomSheetDialog, sheet: View, slideOffset: Float)

        fun onStateChanged(dialog: CustomisableBottomSheetDialog, sheet: View, newState: Int)
    }
}

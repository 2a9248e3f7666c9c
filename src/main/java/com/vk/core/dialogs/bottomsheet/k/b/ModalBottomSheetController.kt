package com.vk.core.dialogs.bottomsheet.k.b

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.core.dialogs.bottomsheet.modal.CustomisableModalBottomSheet
import com.vk.core.dialogs.bottomsheet.modern.impl.CustomisableBottomSheetBehavior
import com.vk.core.fragments.FragmentImpl

/** Everything a customisable bottom sheet takes from outside: its theme, behaviour, view and listeners. */
interface ModalBottomSheetController {
    /** 0 keeps the fragment's own theme. */
    var theme: Int
    /**
     * After changing these on a shown sheet, call its updateDialogState so it lays itself out
     * again.
     */
    var isCancelable: Boolean
    var isDraggable: Boolean
    var behavior: CustomisableBottomSheetBehavior<FrameLayout>?
    var cancelListener: DialogInterface.OnCancelListener?
    var dismissListener: DialogInterface.OnDismissListener?
    var configurationListener: ((Configuration) -> Unit)?
    var keyListener: DialogInterface.OnKeyListener?
    var callback: CustomisableModalBottomSheet.BottomSheetCallback?

    fun onCreateView(impl: FragmentImpl, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    /** Whether the sheet closes as its screen is paused. */
    fun shouldDismissOnPause(): Boolean = false
}

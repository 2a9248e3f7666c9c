package com.vk.core.dialogs.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The behaviour of the modal sheets that ModalController lays out. */
class ModalBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {

    /** What a caller hears as the sheet slides and settles. */
    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()
}

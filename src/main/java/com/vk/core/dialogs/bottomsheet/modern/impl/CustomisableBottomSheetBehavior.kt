package com.vk.core.dialogs.bottomsheet.modern.impl

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The behaviour of a customisable bottom sheet: the material one, made for a sheet built in code. */
open class CustomisableBottomSheetBehavior<V : View>(context: Context) : BottomSheetBehavior<V>(context, null) {

    /** What the sheet's fragment hears as the sheet slides and settles. */
    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()
}

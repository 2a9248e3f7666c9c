package com.vk.core.extensions

import android.view.View
import androidx.fragment.app.Fragment

object FragmentExt {
    /**
     * The fragment's view takes the bottom system inset as padding when showBottomInset is set,
     * and none otherwise; the insets are passed on to its children.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun applyInsets(fragment: Fragment, view: View?, showBottomInset: Boolean) {
        // Falls back to the fragment's own view; with neither, no listener is installed.
        val target = view ?: fragment.view ?: return
        target.setOnApplyWindowInsetsListener { v, insets ->
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, if (showBottomInset) insets.systemWindowInsetBottom else 0)
            // Returned unconsumed, so the children still receive the same insets.
            insets
        }
        // Asks for a pass now, so the padding is set without waiting for the next inset change.
        target.requestApplyInsets()
    }
}

/*
 * Passes each selection change of the edit field to one optional listener, after the base class
 * has handled it.
 */
package com.vk.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An edit field that tells its listener where the selection moved. */
open class SelectionChangeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface OnSelectionChangeListener {
        fun onSelectionChanged(selectionStart: Int, selectionEnd: Int)
    }

    private var selectionChangeListener: OnSelectionChangeListener? = null

    /**
     * Only one listener is kept: a later call replaces it, and null stops the calls.
     */
    fun setSelectionChangeListener(listener: OnSelectionChangeListener?) {
        selectionChangeListener = listener
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionChangeListener?.onSelectionChanged(selStart, selEnd)
    }
}

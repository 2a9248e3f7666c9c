/*
 * Dialog click listener singleton whose onClick ignores the dialog and the button index.
 */
package com.vk.identity.fragments

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}

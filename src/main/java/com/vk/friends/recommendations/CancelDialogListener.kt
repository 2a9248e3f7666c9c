/*
 * Dialog button listener whose click handler does nothing at all.
 */
package com.vk.friends.recommendations

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {}
}

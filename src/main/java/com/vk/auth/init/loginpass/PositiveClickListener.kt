/*
 * Runs a no-argument callback when a dialog button is clicked, ignoring the dialog and which
 * button was clicked.
 */
package com.vk.auth.init.loginpass

import android.content.DialogInterface

internal class PositiveClickListener(
    private val applyLoginPassword: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        applyLoginPassword()
    }
}

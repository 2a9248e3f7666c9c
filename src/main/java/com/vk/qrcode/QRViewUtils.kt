package com.vk.qrcode

import android.app.AlertDialog
import android.content.Context
import com.vtosters.lite.R

/**
 * The QR scanner's dialogs.
 */
object QRViewUtils {

    /** How to scan a code. */
    @JvmStatic
    fun showHelp(context: Context) {
        // OK has no handler, so it only closes the dialog.
        AlertDialog.Builder(context)
            .setTitle(R.string.qr_help_title)
            .setMessage(R.string.qr_help_text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

package com.vk.catalog2.core.holders.stickers

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Keeps the dialog reference so the click closes exactly that dialog.
 */
internal class DismissOnClickListener(val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

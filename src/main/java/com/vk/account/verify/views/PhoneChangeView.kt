/*
 * A text view that shows the phone-change description with the masked number, and a helper that
 * opens it in a dynamic-height bottom sheet.
 */
package com.vk.account.verify.views

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.vk.account.verify.PhoneVerifyManager
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vtosters.lite.R

/** The sheet that tells the user how to replace the account's phone number. */
@SuppressLint("ViewConstructor")
class PhoneChangeView(context: Context, info: PhoneVerifyManager.VerifyInfo) : TextView(context) {

    init {
        // The masked number fills the string's format argument.
        text = context.getString(R.string.vk_phone_change_description, info.maskedPhone)
    }

    companion object {
        fun show(info: PhoneVerifyManager.VerifyInfo) {
            // With no activity in front, the sheet is not shown and the call returns silently.
            val activity = PhoneVerifyManager.getCurrentActivity() ?: return
            ModalBottomSheet.Builder(activity).setRootScreenView(PhoneChangeView(activity, info)).setUseDynamicHeight().build()
        }
    }
}

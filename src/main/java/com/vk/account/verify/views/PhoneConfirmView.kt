package com.vk.account.verify.views

import android.widget.ProgressBar
import com.vk.account.verify.PhoneVerifyManager
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet

/** The progress sheet shown while the phone of the account is being confirmed. */
class PhoneConfirmView {
    private var sheet: ModalBottomSheet? = null

    fun showLoading() {
        // No current activity means no sheet, and hide then has nothing to dismiss.
        val activity = PhoneVerifyManager.getCurrentActivity() ?: return
        sheet = ModalBottomSheet.Builder(activity).setRootScreenView(ProgressBar(activity)).setUseDynamicHeight().build()
    }

    fun hide() {
        sheet?.dismiss()
        // Cleared so that a later hide does nothing.
        sheet = null
    }
}

/*
 * Shows a bottom sheet asking the user to confirm a masked phone number, with a link to change it
 * and buttons to retry the phone permission or postpone. Each user path ends in exactly one
 * outcome: a cancelValidation call with a specific reason, a switch to PhoneChangeView, or
 * startPhoneConfirmation. The autoValidateEnabled flag is shared between the view and its inner
 * listener, so a dismissal caused by one of those paths is not also reported as an outside tap.
 * Phone permissions are checked before confirmation starts, with a rationale sheet and a request
 * round trip when they are missing.
 */
package com.vk.account.verify.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vk.account.verify.PhoneVerifyManager
import com.vk.auth.api.commands.ValidatePhoneCancelCommand
import com.vk.common.view.bottomsheet.ConfirmationBottomSheetDialog
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.dialogs.bottomsheet.ModalDialogInterface
import com.vk.core.util.toActivity
import com.vk.log.L
import com.vk.permission.PermissionHelper
import com.vk.webapp.permission.PermissionBottomSheetDialog
import com.vtosters.lite.R

@SuppressLint("ViewConstructor")
class PhoneVerifyView(context: Context, val info: PhoneVerifyManager.VerifyInfo) : LinearLayout(context) {

    var dialog: ModalBottomSheet? = null
    val listener: ModalDialogInterface.ModalDialogListener = ModalDialogListenerImpl()
    /**
     * Stays true until the user takes an explicit path. onDismiss then sends OUTSIDE_TAP only for
     * dismissals that no button, back key or change link caused.
     */
    private var autoValidateEnabled = true

    init {
        LayoutInflater.from(context).inflate(R.layout.vk_phone_verify_view, this)
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        findViewById<TextView>(R.id.change)
            .setOnClickListener {
                // The flag is cleared before dismiss so that onDismiss does not also cancel with
                // OUTSIDE_TAP after the switch to the change screen.
                autoValidateEnabled = false
                PhoneChangeView.show(info)
                dialog?.dismiss()
            }
        findViewById<TextView>(R.id.phone)
            .text = info.maskedPhone
    }

    private inner class ModalDialogListenerImpl : ModalDialogInterface.ModalDialogListener(
        ModalDialogInterface.ButtonInfo(R.string.vk_phone_number_confirm_permission_retry_action) { onPermissionRetry() },
        ModalDialogInterface.ButtonInfo(R.string.vk_common_later) { cancelValidation() }
    ) {

        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Back clears the flag, cancels with BACK_BUTTON and dismisses, then returns true to
            // consume the key. All other keys return false and keep their default handling.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                autoValidateEnabled = false
                PhoneVerifyManager.getConfirmation().cancelValidation(info, ValidatePhoneCancelCommand.Reason.BACK_BUTTON)
                dismissDialog()
                true
            } else {
                false
            }
        }

        override fun onDismiss(di: DialogInterface?) {
            if (autoValidateEnabled) {
                PhoneVerifyManager.getConfirmation().cancelValidation(info, ValidatePhoneCancelCommand.Reason.OUTSIDE_TAP)
            }
        }
    }

    private fun Context.toAppCompatActivity(): AppCompatActivity {
        return toActivity() as AppCompatActivity
    }

    private fun askAutoValidationPermissions() {
        // When phone permissions are already granted, confirmation starts at once. Otherwise a
        // request is made: its first callback re-enters this method, which checks again, and its
        // second starts confirmation without checking.
        if (PermissionHelper.hasPermissions(context, PermissionHelper.getPhonePermissions())) {
            startPhoneConfirmation()
        } else {
            PermissionHelper.requestPermissions(
                context?.toActivity(),
                PermissionHelper.getPhonePermissions(),
                R.string.vk_phone_number_confirm_permission_request,
                { askAutoValidationPermissions() },
                { startPhoneConfirmation() }
            )
        }
    }

    private fun cancelValidation() {
        autoValidateEnabled = false
        PhoneVerifyManager.getConfirmation().cancelValidation(info, ValidatePhoneCancelCommand.Reason.CANCEL_BUTTON)
    }

    private fun onPermissionRetry() {
        showPermissionRationale()
    }

    private fun startPhoneConfirmation() {
        // The flag is cleared first, so any later dismissal of this sheet does not cancel the
        // validation that is now in progress.
        autoValidateEnabled = false
        PhoneVerifyManager.getConfirmation().tryInteractiveValidation(PhoneConfirmView())
        PhoneVerifyManager.getConfirmation().confirmPhone(info)
        PhoneVerifyManager.getConfirmation().showLoading()
    }

    private fun showPermissionRationale() {
        // Already granted permissions skip the rationale entirely.
        if (PermissionHelper.hasPermissions(context, PermissionHelper.getPhonePermissions())) {
            startPhoneConfirmation()
            return
        }
        val activity: AppCompatActivity
        // The rationale needs a support fragment manager. If the context cannot be turned into an
        // AppCompatActivity, the error is logged and nothing is shown.
        try {
            activity = context.toAppCompatActivity()
        } catch (e: Exception) {
            L.e(e)
            return
        }
        val rationaleDialog = PermissionBottomSheetDialog.create(context)
        rationaleDialog.setTitle(R.string.vk_permissions_observe_tel_title)
        rationaleDialog.setSubtitle(R.string.vk_permissions_observe_tel_message)
        // Confirm starts confirmation without rechecking permissions, the action button goes back
        // to the permission request, and cancel does nothing beyond the default behaviour.
        rationaleDialog.listener = (object : ConfirmationBottomSheetDialog.ConfirmationListener {

            override fun onCancel() {
                super.onCancel()
            }

            override fun onConfirm() {
                super.onConfirm()
                startPhoneConfirmation()
            }

            override fun onAction() {
                askAutoValidationPermissions()
            }
        })
        rationaleDialog.show(activity.supportFragmentManager, "")
    }

    /**
     * Returns null when no sheet has been built.
     */
    fun dismissDialog(): Unit? = dialog?.dismiss()

    companion object {

        fun show(info: PhoneVerifyManager.VerifyInfo) {
            // Unlike PhoneErrorView.show, this sheet does not enable dynamic height, and with no
            // current activity nothing is built.
            val activity = PhoneVerifyManager.getCurrentActivity()
            if (activity != null) {
                val view = PhoneVerifyView(activity, info)
                val builder = ModalBottomSheet.Builder(activity)
                builder.setRootScreenView(view)
                builder.setListener(view.listener)
                view.dialog = builder.build()
            }
        }
    }
}

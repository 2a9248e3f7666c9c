/*
 * Builds the bottom-sheet content shown when a phone number is busy and cannot be used.
 * PhoneBusyView inflates its layout and writes a description with the masked phone inserted and
 * highlighted. It pairs the view with a listener offering two buttons: one cancels validation with
 * the SUPPORT reason and opens help, the other moves on to PhoneChangeView. The shared show step
 * wraps any PhoneErrorView in a dynamically sized ModalBottomSheet and stores the built dialog on
 * the view.
 */
package com.vk.account.verify.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.vk.account.verify.PhoneVerifyManager
import com.vk.auth.api.commands.ValidatePhoneCancelCommand
import com.vk.common.AppStateTracker
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.dialogs.bottomsheet.ModalDialogInterface
import com.vk.core.ui.Font
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.extensions.setForegroundColor
import com.vk.webapp.fragments.HelpFragment
import com.vtosters.lite.R
import com.vtosters.lite.utils.TypefaceSpanAssets

@SuppressLint("ViewConstructor")
open class PhoneErrorView(context: Context, val listener: ModalDialogInterface.ModalDialogListener) : LinearLayout(context) {

    /**
     * Holds the sheet built by the companion show; it stays null until then.
     */
    var dialog: ModalBottomSheet? = null

    @SuppressLint("ViewConstructor")
    class PhoneBusyView(
        context: Context,
        info: PhoneVerifyManager.VerifyInfo,
        listener: ModalDialogInterface.ModalDialogListener,
    ) : PhoneErrorView(context, listener) {

        init {
            LayoutInflater.from(context).inflate(R.layout.vk_phone_verify_busy, this)

            orientation = VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            val phone = info.maskedPhone
            val title = findViewById<TextView>(R.id.description)
            title.text = formatDescription(R.string.vk_phone_number_is_busy_description, phone)
        }

        // Formats the string with the phone and highlights the place where it was inserted
        private fun formatDescription(@StringRes stringId: Int, phone: String): SpannableStringBuilder {
            val phoneReject = context.getString(stringId, phone)
            val description = context.getString(stringId)
            // getString without arguments returns the raw template, so this finds where %s sits.
            // The text before it is the same in both strings, so the same index marks where the
            // phone starts in the formatted text. For "Number %s is busy" the index is 7, and a
            // 10-character phone is styled from 7 to 17.
            val phoneIndex = description.indexOf("%s")
            val spannableReject = SpannableStringBuilder(phoneReject)
            // A template without a literal %s, such as one using %1$s, gives -1, and the text is
            // returned with no highlighting.
            if (phoneIndex >= 0) {
                spannableReject.setSpan(TypefaceSpanAssets(Font.lightTypeface), phoneIndex, phoneIndex + phone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableReject.setForegroundColor(VKThemeHelper.resolveColor(R.attr.text_subhead_dark), phoneIndex, phoneIndex + phone.length)
            }
            return spannableReject
        }

        class ModalDialogListenerImpl(context: Context, info: PhoneVerifyManager.VerifyInfo) : ModalDialogInterface.ModalDialogListener(
            ModalDialogInterface.ButtonInfo(R.string.vk_phone_number_reject_support) {
                /**
                 * Validation is cancelled with the SUPPORT reason before the help screen is
                 * opened.
                 */
                PhoneVerifyManager.getConfirmation().cancelValidation(info, ValidatePhoneCancelCommand.Reason.SUPPORT)
                HelpFragment.open(context)
            },
            ModalDialogInterface.ButtonInfo(R.string.vk_phone_number_reject_change) {
                PhoneChangeView.show(info)
            },
        )

        companion object {
            fun show(info: PhoneVerifyManager.VerifyInfo) {
                val activity = AppStateTracker.getCurrentActivity()
                // With no current activity nothing is built, and the call has no effect.
                if (activity != null) {
                    val view = PhoneBusyView(activity, info, ModalDialogListenerImpl(activity, info))
                    PhoneErrorView.show(activity, view)
                }
            }
        }
    }

    companion object {
        fun show(activity: Activity, view: PhoneErrorView) {
            val builder = ModalBottomSheet.Builder(activity)
            builder.setRootScreenView(view)
            builder.setUseDynamicHeight()
            builder.setListener(view.listener)
            // The built sheet is kept on the view, and the view's own listener supplies the
            // sheet's buttons and callbacks.
            view.dialog = builder.build()
        }
    }
}

/*
 * A confirmation bottom sheet that shows a title and a subtitle, each given as a string resource.
 * The setters keep each id in a field and also in the fragment's arguments, so a dialog recreated
 * from its arguments shows the same texts. createContentView prefers the values in the arguments
 * and falls back to the fields. The action uses the retry string, and the dismiss button is always
 * shown.
 */
package com.vk.webapp.permission

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.vk.common.view.bottomsheet.ConfirmationBottomSheetDialog
import com.vtosters.lite.R

/** Explains why a permission is asked: its action asks again, its dismiss button goes on without it. */
class PermissionBottomSheetDialog : ConfirmationBottomSheetDialog() {
    @StringRes private var title = 0
    @StringRes private var subtitle = 0

    fun setTitle(@StringRes title: Int) {
        this.title = title
        args().putInt(KEY_TITLE, title)
    }

    fun setSubtitle(@StringRes subtitle: Int) {
        this.subtitle = subtitle
        args().putInt(KEY_SUBTITLE, subtitle)
    }

    /**
     * Creates and attaches a bundle on first use, so the setters work before the dialog has any
     * arguments.
     */
    private fun args(): Bundle = arguments ?: Bundle().also { arguments = it }

    override val actionTitle: String
        get() = getString(R.string.vk_phone_number_confirm_permission_retry_action)

    override fun hasDismissButton() = true

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View =
        LinearLayout(inflater.context).apply {
            // A recreated dialog starts with both fields at 0, so the values stored in the
            // arguments win. A key that is missing keeps the current field value.
            this@PermissionBottomSheetDialog.arguments?.let {
                title = it.getInt(KEY_TITLE, title)
                subtitle = it.getInt(KEY_SUBTITLE, subtitle)
            }
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(title) })
            addView(TextView(context).apply { setText(subtitle) })
        }

    companion object {
        private const val KEY_TITLE = "permission_title"
        private const val KEY_SUBTITLE = "permission_subtitle"

        @JvmStatic
        fun create(context: Context) = PermissionBottomSheetDialog()
    }
}

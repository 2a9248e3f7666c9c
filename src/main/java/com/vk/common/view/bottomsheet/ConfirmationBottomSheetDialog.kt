package com.vk.common.view.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.core.ui.themes.VKThemeHelper
import com.vtosters.lite.R
import me.grishka.appkit.utils.V

/**
 * Subclasses supply the content and action title. Both buttons notify listener first and then
 * dismiss.
 */
abstract class ConfirmationBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Makes the sheet container transparent so that only the inflated layout's background shows.
     */
    private object ShowListener : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            val realDialog = dialog as BottomSheetDialog
            val bottomSheet = realDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Width is the smaller of the screen width and V.dp(480f), while height fills the window. It is
     * reapplied on resume and on configuration change because the screen width can change.
     */
    private fun updateWidth() {
        // Does nothing while detached from an activity.
        if (activity == null) return
        val wm = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        val width = if (dm.widthPixels < V.dp(480f)) dm.widthPixels else V.dp(480f)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun createView(): View {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.confirmation_bottom_sheet, null, false)
        val contentContainer = root.findViewById<FrameLayout>(R.id.confirmation_content_container)
        contentContainer.addView(createContentView(inflater, contentContainer))
        val headerView = createHeaderView(inflater, contentContainer)
        if (headerView != null) {
            root.findViewById<LinearLayout>(R.id.container_header).addView(headerView)
        }
        val accept = root.findViewById<TextView>(R.id.positive)
        if (hasActionButton()) {
            accept.text = actionTitle
        } else {
            accept.visibility = View.GONE
            // The divider separates the two buttons, so it is hidden when either one is.
            root.findViewById<View>(R.id.divider).visibility = View.GONE
        }
        val cancel = root.findViewById<TextView>(R.id.negative)
        if (!hasDismissButton()) {
            cancel.visibility = View.GONE
            root.findViewById<View>(R.id.divider).visibility = View.GONE
        } else {
            cancel.text = cancelText
            cancel.setTextColor(getButtonTextColor(root.context))
            // The dismiss button reports onConfirm, not onCancel.
            cancel.setOnClickListener {
                if (listener != null) {
                    listener!!.onConfirm()
                }
                this@ConfirmationBottomSheetDialog.dismiss()
            }
        }

        // Hides the whole button row when neither button is shown.
        if (!hasActionButton() && !hasDismissButton()) {
            root.findViewById<LinearLayout>(R.id.container_buttons).visibility = View.GONE
        }

        // Set even when the button is hidden, where it has no effect.
        accept.setOnClickListener {
            if (listener != null) {
                listener!!.onAction()
            }
            this@ConfirmationBottomSheetDialog.dismiss()
        }
        return root
    }

    abstract val actionTitle: String
    open val cancelText: String
        get() = getString(R.string.cancel)

    open fun hasActionButton(): Boolean = true

    open fun hasDismissButton(): Boolean = false

    open fun createHeaderView(inflater: LayoutInflater, parent: ViewGroup): View? = null

    @ColorInt
    open fun getButtonTextColor(context: Context): Int {
        return VKThemeHelper.resolveColor(R.attr.accent)
    }

    abstract fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View

    override fun getTheme(): Int = R.style.ActionSheetStyle

    /**
     * Fires on back press or an outside tap, not when the buttons call dismiss(), so a button tap
     * never also reports onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (listener != null) {
            listener!!.onCancel()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateWidth()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(ShowListener)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        dialog.setContentView(createView(), params)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        updateWidth()
    }

    /**
     * Held only in memory, so it is null on an instance the system re-creates.
     */
    var listener: ConfirmationListener? = null

    /**
     * Only onAction must be implemented. onConfirm and onCancel default to no-ops.
     */
    interface ConfirmationListener {
        fun onConfirm() {}

        fun onAction()

        fun onCancel() {}
    }
}

package com.vk.core.dialogs.bottomsheet.modern.impl

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.R

/**
 * A dialog that holds its content in a bottom sheet driven by the given behaviour: a tap outside
 * the sheet cancels it when the dialog is cancelable.
 */
class CustomisableBottomSheetDialog(
    context: Context,
    theme: Int,
    val behavior: CustomisableBottomSheetBehavior<FrameLayout>
) : AppCompatDialog(context, theme) {
    private var cancelable = true
    private val container = CoordinatorLayout(context)
    /**
     * Given the material sheet id, so that lookups by that id find this view.
     */
    private val sheet = FrameLayout(context).apply { id = R.id.design_bottom_sheet }

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // A click on the container is a tap outside the sheet, since the sheet takes its own
        // clicks.
        container.setOnClickListener { if (cancelable && isShowing) cancel() }
        // Clickable, so taps on the sheet do not fall through to the container and cancel the
        // dialog.
        sheet.isClickable = true
        container.addView(sheet, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.behavior = behavior
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window fills the screen so that the container catches taps anywhere outside the
        // sheet.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // super is called here because the override puts views into the sheet, not into the
        // window.
        super.setContentView(container)
    }

    override fun setContentView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        sheet.removeAllViews()
        sheet.addView(view)
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        cancelable = flag
        // A sheet that cannot be cancelled cannot be dragged away either.
        behavior.isHideable = flag
    }

    /** Lays the sheet out again, keeping the behaviour's state. */
    fun updateState() {
        sheet.requestLayout()
    }
}

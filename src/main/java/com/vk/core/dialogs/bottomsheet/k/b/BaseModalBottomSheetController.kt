/*
 * Builds a modal bottom sheet fragment whose frame layout holds a content view that each subclass
 * supplies through createContentView. The fields hold the settings and listeners declared by
 * ModalBottomSheetController. createSheet gives a new CustomisableBottomSheetFragment this
 * controller. show either reuses a sheet already registered under a tag or creates one and shows
 * it. onCreateView inflates layoutRes, sets the sheet background and appends the subclass content.
 */
package com.vk.core.dialogs.bottomsheet.k.b

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.HackSupportFragment
import core.ui.res.R
import com.vk.core.dialogs.bottomsheet.modal.CustomisableModalBottomSheet
import com.vk.core.dialogs.bottomsheet.modern.impl.CustomisableBottomSheetBehavior
import com.vk.core.dialogs.bottomsheet.modern.impl.CustomisableBottomSheetFragment
import com.vk.core.drawable.VkUiDrawableHelper
import com.vk.core.fragments.FragmentImpl
import com.vk.log.L

abstract class BaseModalBottomSheetController : ModalBottomSheetController {

    /**
     * Any layout that overrides this must contain a ViewGroup with id designed_bottom_sheet,
     * because onCreateView looks it up and adds the content view to it.
     */
    open val layoutRes: Int = R.layout.modern_modal_dialog_bottom_sheet

    @StyleRes
    override var theme = 0

    override var isCancelable: Boolean = true

    override var isDraggable: Boolean = true

    override var behavior: CustomisableBottomSheetBehavior<FrameLayout>? = null

    override var cancelListener: DialogInterface.OnCancelListener? = null

    override var dismissListener: DialogInterface.OnDismissListener? = null

    override var configurationListener: ((Configuration) -> Unit)? = null

    override var keyListener: DialogInterface.OnKeyListener? = null

    override open var callback: CustomisableModalBottomSheet.BottomSheetCallback? = null

    override fun onCreateView(
        impl: FragmentImpl,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without being attached, and the caller attaches the returned root.
        val view = inflater.inflate(layoutRes, container, false)
        val viewGroup = view.findViewById<ViewGroup>(R.id.designed_bottom_sheet)
        viewGroup.background = getSheetBackground()
        viewGroup.addView(createContentView(impl, inflater, container, savedInstanceState))
        return view
    }

    protected open fun getSheetBackground(): Drawable = VkUiDrawableHelper.getBottomSheetBackground()

    abstract fun createContentView(
        impl: FragmentImpl,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    /**
     * If a fragment is already registered under the tag, it is returned and not shown again. A
     * null tag falls back to "CustomisableBottomSheetFragment" for both the lookup and the show
     * call, so sheets shown without a tag share one slot. If show throws IllegalStateException,
     * the error is logged and the new fragment is still returned, unshown.
     */
    open fun show(activity: AppCompatActivity, tag: String? = null): CustomisableModalBottomSheet {
        val fm = activity.supportFragmentManager
        var sheetFragment: CustomisableModalBottomSheet? = findSheetByTag(fm, tag)

        if (sheetFragment == null) {
            sheetFragment = createSheet()
            try {
                (sheetFragment as HackSupportFragment)
                    .show(fm, tag ?: "CustomisableBottomSheetFragment")
            } catch (e: IllegalStateException) {
                L.error(e)
            }
        }

        return sheetFragment
    }

    private fun findSheetByTag(manager: FragmentManager, tag: String?): CustomisableModalBottomSheet? {
        return manager.findFragmentByTag(tag ?: "CustomisableBottomSheetFragment") as? CustomisableModalBottomSheet
    }

    /**
     * Sets controller on the new fragment to this instance, so that fragment builds its views
     * through this controller.
     */
    fun createSheet(): CustomisableBottomSheetFragment {
        return CustomisableBottomSheetFragment().apply {
            controller = this@BaseModalBottomSheetController
        }
    }
}

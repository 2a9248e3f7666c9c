/*
 * Puts the content of a bottom sheet under a toolbar that can switch to a search field or to a
 * static toolbar, and animates the header as the sheet is dragged. createContentView binds every
 * lateinit view, adds the factory's content and then runs the initializer. The other methods read
 * those views, so they can only be used after that call. The callback getter returns the
 * controller itself, so slide events come to onSlide. onStateChanged passes state changes on to
 * whatever callback was assigned.
 */
package com.vk.core.dialogs.bottomsheet.k.b

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import core.ui.res.R
import com.vk.core.dialogs.bottomsheet.modal.CustomisableModalBottomSheet
import com.vk.core.dialogs.bottomsheet.modern.impl.CustomisableBottomSheetDialog
import com.vk.core.extensions.animateHide
import com.vk.core.extensions.animateShow
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen
import com.vk.core.view.search.ModernSearchView
import com.vk.extensions.isVisible
import com.vk.extensions.isVisibleOrGone
import com.vk.extensions.updatePaddings

open class SearchToolbarModalBottomSheetController(
    private val contentFactory: (FragmentImpl, ViewGroup) -> View,
    private val initializer: SearchToolbarModalBottomSheetController.() -> Unit,
    private val showHeaderDivider: Boolean,
    @LayoutRes private val contentLayoutRes: Int
) : BaseModalBottomSheetController(), CustomisableModalBottomSheet.BottomSheetCallback {
    /**
     * All of these are bound in createContentView. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iconLeft: ImageView
    lateinit var staticIconLeft: ImageView
    lateinit var iconRight: ImageView
    lateinit var title: TextView
    lateinit var staticTitle: TextView
    lateinit var subtitle: TextView
    lateinit var staticSubTitle: TextView
    lateinit var searchQueryView: ModernSearchView
    lateinit var toolbar: View
    lateinit var staticToolbar: View
    lateinit var headerShadow: View
    lateinit var headerDivider: View
    lateinit var toolbarTextContainer: View

    override fun onSlide(dialog: CustomisableBottomSheetDialog, sheet: View, slideOffset: Float) {
        // 0.9 + 0.1 / 3 * 2 ≈ 0.9667, two thirds of the way from 0.9 to fully expanded.
        val invisibleOffset = (1f - 0.9f) / 3 * 2 + 0.9f
        // Maps offsets 0.9..1 onto 0..1; for example, 0.95 gives 0.5. Values below 0.9 come out
        // negative, but they are only used in the branch where slideOffset is at least 0.9.
        val halfExpandedOffset = (slideOffset - 0.9f) / (1f - 0.9f)
        // Below about 0.9667 the left icon is reset to hidden at 0.6 scale, so it starts its
        // grow-in from there.
        if (slideOffset < invisibleOffset) {
            with(iconLeft) {
                scaleX = 0.6f
                scaleY = 0.6f
                alpha = 0f
                visibility = View.INVISIBLE
            }
        }
        when {
            // sheet is near the collapsed state or the title is empty
            slideOffset < 0.9f || title.text.isBlank() -> {
                headerShadow.alpha = 0f
                headerShadow.visibility = View.INVISIBLE
                headerDivider.isVisibleOrGone = showHeaderDivider
                headerDivider.alpha = 1f
                toolbarTextContainer.translationX = 0f
            }
            else -> {
                // left icon visibility
                val iconPartOffset = (slideOffset - invisibleOffset) / (1f - invisibleOffset)
                if (iconPartOffset >= 0.6f) {
                    iconLeft.scaleX = iconPartOffset
                    iconLeft.scaleY = iconPartOffset
                }
                iconLeft.alpha = iconPartOffset
                iconLeft.visibility = if (iconPartOffset == 0f) View.INVISIBLE else View.VISIBLE
                // shadow visibility
                headerShadow.alpha = halfExpandedOffset
                headerShadow.visibility = if (halfExpandedOffset == 0f) View.INVISIBLE else View.VISIBLE
                // header divider visibility
                if (showHeaderDivider) {
                    // The divider fades out as the shadow fades in. At full expansion its alpha is
                    // 0 and it becomes INVISIBLE.
                    headerDivider.alpha = 1f - halfExpandedOffset
                    headerDivider.visibility = if (headerDivider.alpha == 0f) View.INVISIBLE else View.VISIBLE
                }
                // toolbar text shift transition
                toolbarTextContainer.translationX = ICON_SIZE * halfExpandedOffset
            }
        }
        // hide the keyboard while sliding if a query was typed
        if (searchQueryView.query.isNotEmpty()) {
            KeyboardUtils.hideKeyboard(sheet)
        }
    }

    override fun onStateChanged(dialog: CustomisableBottomSheetDialog, sheet: View, newState: Int) {
        // super.callback is the base field written by this class's callback setter, so the
        // assigned callback gets state changes and does not get onSlide.
        super.callback?.onStateChanged(dialog, sheet, newState)
    }

    override fun createContentView(
        impl: FragmentImpl,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(contentLayoutRes, container, false)
        iconLeft = view.findViewById(R.id.toolbar_left_icon)
        searchQueryView = view.findViewById<ModernSearchView>(R.id.search).apply {
            // The 48dp padding equals ICON_SIZE; the second padding is 0dp.
            setSearchPaddings(Screen.dp(48), Screen.dp(0))
        }
        toolbar = view.findViewById(R.id.toolbar)
        staticToolbar = view.findViewById(R.id.static_toolbar)
        staticTitle = view.findViewById(R.id.static_toolbar_title)
        staticSubTitle = view.findViewById(R.id.static_toolbar_subtitle)
        iconRight = view.findViewById(R.id.toolbar_right_icon)
        staticIconLeft = view.findViewById(R.id.static_toolbar_left_icon)
        title = view.findViewById(R.id.toolbar_title)
        subtitle = view.findViewById(R.id.toolbar_subtitle)
        headerShadow = view.findViewById(R.id.header_shadow)
        headerDivider = view.findViewById<View>(R.id.header_divider).apply {
            // The divider's initial visibility follows showHeaderDivider, the same flag onSlide
            // checks.
            isVisibleOrGone = showHeaderDivider
        }
        toolbarTextContainer = view.findViewById(R.id.toolbar_text_container)
        val contentViewContainer = view.findViewById<ViewGroup>(R.id.bottom_sheet_content_holder)
        val content = contentFactory(impl, contentViewContainer)
        contentViewContainer.addView(content)
        // The content gets a top padding of TOOLBAR_HEIGHT, which is 56dp.
        content.updatePaddings(top = TOOLBAR_HEIGHT)
        // The initializer runs last, after every view is bound and the content is added, so it can
        // set titles, icons and search behaviour.
        initializer.invoke(this)
        return view
    }

    /**
     * Returns whether the search was open. Closing it shows the toolbar again, hides the keyboard
     * and clears the query; with an empty query, onSlide stops hiding the keyboard.
     */
    fun hideSearch(): Boolean {
        return if (searchQueryView.isVisible()) {
            searchQueryView.animateHide()
            toolbar.animateShow()
            searchQueryView.hideKeyboard()
            searchQueryView.query = ""
            true
        } else false
    }

    /**
     * Follows the same pattern as hideSearch: returns true only if the static toolbar was visible
     * and has now been swapped back for the toolbar.
     */
    fun hideStaticToolbar(): Boolean {
        return if (staticToolbar.isVisible()) {
            staticToolbar.animateHide()
            toolbar.animateShow()
            true
        } else false
    }

    fun showSearch() {
        searchQueryView.animateShow()
        toolbar.animateHide()
        // The keyboard is requested 120 ms after the show animation starts, not at the same
        // moment.
        searchQueryView.postDelayed({
            searchQueryView.showKeyboard()
        }, 120)
    }

    fun showStaticToolbar() {
        staticToolbar.animateShow()
        toolbar.animateHide()
        // The search is hidden too, so the static toolbar replaces both the toolbar and the search
        // field.
        searchQueryView.animateHide()
    }

    override var callback: CustomisableModalBottomSheet.BottomSheetCallback?
        get() = this
        set(value) {
            super.callback = value
        }

    companion object {
        /**
         * When the sheet is fully expanded, the toolbar text shifts right by this 48dp.
         */
        private val ICON_SIZE = Screen.dp(48).toFloat()
        private val TOOLBAR_HEIGHT = Screen.dp(56)
    }

}

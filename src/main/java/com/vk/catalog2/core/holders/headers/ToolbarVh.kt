/*
 * Builds and drives a catalog toolbar header. createView inflates the layout, looks up its views
 * and wires the edit menu item, navigation and click handlers; onBindBlock then fills the title,
 * filter spinner and owner avatar from a UIBlockList. An editMode flag, set through
 * onDraggableStateChanged, swaps the navigation icon between back and cancel and the edit icon
 * between edit and done, and hides the spinner while editing. Edit actions are posted as
 * EditorModeChangedCmd on the commands bus, keyed by the list's enterEditModeAction block id. A
 * theme listener registered in createView and removed in release re-tints the title and icons.
 */
package com.vk.catalog2.core.holders.headers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import com.vk.bridges.usersBridge
import com.vk.catalog2.core.CatalogMenuIds
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.EditorModeChangedCmd
import com.vk.catalog2.core.presenters.CatalogReplacementPresenter
import com.vk.catalog2.core.ui.CatalogDialogs
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.catalog2.core.util.DraggableChangeStateListener
import com.vk.catalog2.core.util.EditorMode
import com.vk.catalog2.core.y.CatalogClickableViewHolder
import com.vk.core.dialogs.actionspopup.ActionsPopup
import com.vk.core.extensions.orEmpty
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.ui.themes.VKTheme
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.extensions.setVisible
import com.vk.imageloader.view.VKImageView

/**
 * spinnerEnabled is mutable: it starts from the constructor value and is then switched by
 * setSpinnerEnabled whenever edit mode changes. titleText, when given, takes precedence over the
 * list's own title.
 */
class ToolbarVh(
    listener: CatalogOnClickListener,
    private val commandsBus: CatalogCommandsBus,
    private val titleText: String? = null,
    @LayoutRes private val layoutRes: Int = LayoutIds.catalog_toolbar,
    private val showBackButton: Boolean = true,
    private val presenter: CatalogReplacementPresenter? = null,
    private var spinnerEnabled: Boolean = true
) : CatalogClickableViewHolder(listener),
    VKThemeHelper.ThemeChangeListener,
    DraggableChangeStateListener {

    private var popup: ActionsPopup? = null
    /**
     * Assigned only at the end of onBindBlock, so the onDraggableStateChanged call inside
     * onBindBlock still sees the previous list (null on the first bind). The menu item,
     * discardDiff and avatar clicks read this field, while onClick's filter branch reads block.
     */
    private var list: UIBlockList? = null
    /**
     * True only when edit mode was requested and the bound list has an enterEditModeAction.
     */
    private var editMode: Boolean = false
    /**
     * These lateinit views are set in createView; any method that touches them before createView
     * throws.
     */
    private lateinit var editButton: MenuItem
    private lateinit var toolbar: Toolbar
    private lateinit var titleView: TextView
    private lateinit var titleHorizontalOffset: View
    private lateinit var ownerImageWrapper: View
    private lateinit var ownerImageView: VKImageView
    private lateinit var spinnerDrawable: ImageView

    private fun updateNavigationIcon(toolbar: Toolbar) {
        val drawableResId = if (editMode) DrawableResources.ic_cancel_outline_28 else DrawableResources.ic_back_outline_28
        val tintAttrId = if (MilkshakeHelper.isEnabled())
                ResourceAttrs.header_tint_alternate
        else
            ResourceAttrs.header_tint
        // On large screens the back icon is only shown in edit mode, where it acts as cancel. The
        // icon is cleared there once edit mode ends.
        if ((!Screen.isLargeScreen(toolbar.context) || editMode) && showBackButton) {
            toolbar.navigationIcon = VKThemeHelper.tintedDrawable(drawableResId, tintAttrId)
        } else if (showBackButton) {
            toolbar.navigationIcon = null
        }
    }

    private fun updateEditButton(toolbar: Toolbar, visible: Boolean) {
        val drawableResId = if (editMode) DrawableResources.ic_done_outline_28 else DrawableResources.ic_edit_outline_28
        val tintAttrId = if (MilkshakeHelper.isEnabled())
            ResourceAttrs.header_tint_alternate
        else
            ResourceAttrs.header_tint
        editButton.icon = VKThemeHelper.tintedDrawable(drawableResId, tintAttrId)
        editButton.isVisible = visible
    }

    private fun setSpinnerEnabled(enabled: Boolean) {
        // Visibility is recomputed only on a real change, and even when enabled the spinner
        // appears only if a filter is selected.
        if (spinnerEnabled != enabled) {
            spinnerEnabled = enabled
            spinnerDrawable.setVisible(enabled && hasVisibleFilters(list))
        }
    }

    /**
     * Does nothing without a bound list that has an edit action. Otherwise it posts DISCARD_DIFF
     * and passes !editMode, which is false while editing, so the toolbar leaves edit mode.
     */
    private fun discardDiff() {
        list?.enterEditModeAction?.blockId?.let {
            commandsBus.post(EditorModeChangedCmd(EditorMode.DISCARD_DIFF, it), true)
            onDraggableStateChanged(!editMode)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            layoutRes,
            container,
            false
        )
        titleView = view.findViewById(ViewIds.title)
        titleHorizontalOffset = view.findViewById(ViewIds.title_horizontal_offset)
        titleHorizontalOffset.setVisible(showBackButton)
        spinnerDrawable = view.findViewById<ImageView>(ViewIds.title_dropdown).also {
            it.setVisible(false)
        }
        ownerImageView = view.findViewById(ViewIds.owner_photo)
        ownerImageWrapper = view.findViewById(ViewIds.avatar_wrapper)
        ownerImageWrapper.setOnClickListener(wrapClickListener(this))
        val toolbar = view.findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.inflateMenu(CatalogMenuIds.catalog_show_all_menu)
        editButton = toolbar.menu.findItem(ViewIds.edit).apply {
            // Outside edit mode the click posts EDITOR_MODE_ENABLE; inside it, APPLY_DIFF. In both
            // cases the mode is then flipped. Without a block id it returns false, so the click is
            // not consumed.
            setOnMenuItemClickListener {
                list?.enterEditModeAction?.blockId?.let {
                    commandsBus.post(
                        EditorModeChangedCmd(
                            if (editMode) EditorMode.APPLY_DIFF else EditorMode.EDITOR_MODE_ENABLE,
                            it
                        ),
                        true
                    )
                    onDraggableStateChanged(!editMode)
                    return@setOnMenuItemClickListener true
                }
                false
            }
        }
        this.toolbar = toolbar
        updateNavigationIcon(toolbar)
        // Kept hidden until a bound list with an enterEditModeAction makes onDraggableStateChanged
        // show it.
        updateEditButton(toolbar, false)
        toolbar.setNavigationContentDescription(StringResources.accessibility_toolbar_back)
        // In edit mode the navigation button cancels the edit and discards changes. Otherwise the
        // click goes through onClick's normal dispatch.
        toolbar.setNavigationOnClickListener(wrapClickListener(View.OnClickListener {
            if (editMode) {
                discardDiff()
            } else {
                onClick(it)
            }
        }))
        toolbar.setOnClickListener(wrapClickListener(this))
        // This is only a placeholder until onBindBlock sets the real title.
        titleView.text = titleText ?: ""
        VKThemeHelper.addThemeChangeListener(this)
        return view
    }

    override fun release() {
        VKThemeHelper.removeThemeChangeListener(this)
        popup?.dismiss()
        popup = null
    }

    override fun onThemeChanged(theme: VKTheme) {
        titleView.setTextColor(VKThemeHelper.resolveColor(ResourceAttrs.header_text))
        updateNavigationIcon(toolbar)
        // Keeps the current visibility and only re-tints the icon.
        updateEditButton(toolbar, editButton.isVisible)
    }

    override fun onDraggableStateChanged(enabled: Boolean) {
        // Reads the holder's current block rather than the stored list field.
        val list = block as? UIBlockList
        list?.apply {
            val canEdit = enterEditModeAction != null
            // For example, enabled = true on a list without enterEditModeAction gives editMode =
            // false, and the edit button is hidden.
            editMode = enabled && canEdit
            setSpinnerEnabled(!editMode)
            updateNavigationIcon(toolbar)
            updateEditButton(toolbar, canEdit)
        }
    }

    override fun onBindBlock(block: UIBlock) {
        val list = block as? UIBlockList ?: return
        val hasFilters = hasVisibleFilters(list)
        if (hasFilters) {
            // hasFilters guarantees at least one selected filter, so the first one found supplies
            // the title.
            val selectedFilter = list.showFiltersAction?.filters?.firstOrNull { it.isSelected }
            titleView.text = selectedFilter?.text
            spinnerDrawable.setVisible(spinnerEnabled)
        } else {
            titleView.text = titleText ?: list.title
            spinnerDrawable.setVisible(false)
        }
        val owner = list.goToOwnerAction
        val url = owner?.screenName
        if (owner != null && url != null) {
            ownerImageWrapper.setVisible(true)
            ownerImageView.setVisible(true)
            ownerImageView.load(url)
            // A non-null owner title overrides the title chosen from the filter or the list.
            titleView.text = owner.title ?: titleView.text
            titleHorizontalOffset.setVisible(false)
        } else {
            ownerImageWrapper.setVisible(false)
            titleHorizontalOffset.setVisible(showBackButton)
        }
        // Re-applies the current mode so the icons and edit button match the newly bound block.
        onDraggableStateChanged(editMode)
        this.list = list
    }

    /**
     * Returns true when the back press was consumed by leaving edit mode.
     */
    fun handleBackPress() = if (editMode) {
        discardDiff()
        true
    } else {
        false
    }

    override fun onClick(view: View) {
        val list = block as? UIBlockList
        if (view.id == ViewIds.toolbar) {
            // The filter popup opens only when the spinner is enabled and some filter is selected.
            if (!spinnerEnabled || !hasVisibleFilters(list)) return
            val filters = list?.showFiltersAction?.filters ?: return
            popup = CatalogDialogs.showFiltersPopup(titleView, filters) { filterId ->
                popup?.dismiss()
                // Closes the popup and asks the presenter to load the section for the chosen
                // filter id. A null blockId becomes empty.
                presenter?.loadReplacementSection(view.context, list.blockId.orEmpty(), filterId)
            }
            // Clears the reference on any dismissal so release does not dismiss a popup that is
            // already gone.
            popup?.setOnDismissListener { popup = null }
        } else if (view.id == ViewIds.avatar_wrapper) {
            // Uses the list stored at bind time and opens the owner only when an ownerId is
            // present.
            this.list?.goToOwnerAction?.ownerId?.let {
                usersBridge.openCatchUpLink(view.context, it, false, "", null, null)
            }
        } else {
            super.onClick(view)
        }
    }

    companion object {
        /**
         * "Visible" here means at least one filter isSelected. A null list, action or filter list
         * yields false.
         */
        fun hasVisibleFilters(list: UIBlockList?) = list?.showFiltersAction?.filters?.any { it.isSelected } ?: false
    }
}

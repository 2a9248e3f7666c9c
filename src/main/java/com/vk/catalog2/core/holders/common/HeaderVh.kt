/*
 * Binds catalog header blocks to a view with a title, a badge and an optional show-all button.
 * createView inflates the layout and finds the views, so it must run before bind. bind then sets
 * the title, chooses one button mode (filters dropdown, show-all text or hidden) and styles the
 * badge by its type. It keeps the bound header for subclasses, whose onClick reads it through
 * getHeader.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.vk.catalog2.core.ColorResources
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockBadge
import com.vk.catalog2.core.blocks.UIBlockHeader
import com.vk.catalog2.core.blocks.actions.UIBlockActionShowAll
import com.vk.core.drawable.RecoloredDrawable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.extensions.setVisible

/**
 * Abstract because onClick from View.OnClickListener is left to subclasses; the button's listener
 * set in createView routes taps there.
 */
abstract class HeaderVh(@LayoutRes private val layoutRes: Int = LayoutIds.catalog_header_item_view) : CatalogViewHolder, View.OnClickListener {

    /**
     * Both are set in createView; bind before createView throws because they are lateinit.
     */
    protected lateinit var titleView: TextView
    protected lateinit var badgeView: TextView

    /**
     * Nullable so layouts without a show-all button still work; every use goes through safe calls.
     */
    private var showAllButton: TextView? = null
    /**
     * Last header passed to bind; a non-header block leaves it unchanged.
     */
    private var header: UIBlockHeader? = null

    /**
     * The tinted dropdown icon is built on the first filters header this holder shows and is then
     * reused.
     */
    private val expandBadge: RecoloredDrawable by lazy { VKThemeHelper.recoloredDrawable(DrawableResources.ic_dropdown_16, ResourceAttrs.accent) }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutRes, parent, false)
        titleView = view.findViewById(ViewIds.title)
        badgeView = view.findViewById(ViewIds.badge)
        showAllButton = view.findViewById(ViewIds.show_all_btn)
        showAllButton?.setOnClickListener(wrapClickListener(this))
        return view
    }

    override fun release() {

    }

    override fun bind(block: UIBlock) {
        if (block is UIBlockHeader) {
            titleView.text = block.title

            val showAllAction = block.showAllAction

            val hasFilters = block.filtersAction != null

            // Same priority as the click handling: filters wins over show-all, and with neither
            // the button is hidden.
            if (hasFilters) {
                showExpandButton()
            } else if (showAllAction != null) {
                bindShowAll(showAllAction)
            } else {
                hideShowAll()
            }

            bindBadge(block.badge)

            this.header = block
        }
    }

    private fun bindBadge(badge: UIBlockBadge?) {
        val text = badge?.badge?.text
        // The badge is visible only for non-empty text; a null badge, null text or "" hides it.
        badgeView.setVisible(text != null && text.isNotEmpty())
        if (badge != null && text != null && text.isNotEmpty()) {
            badgeView.text = badge.badge?.text

            // An unrecognised type sets only the text, so a reused view keeps the style of the
            // badge it showed before.
            when (badge.badge?.type) {
                "transparent" -> {
                    // Transparent badges use gray 15sp text on no background; the other three use
                    // white 14sp text on their own backgrounds.
                    badgeView.setBackgroundResource(DrawableResources.transparent)
                    badgeView.setTextColor(ContextCompat.getColor(badgeView.context, ColorResources.gray_400))
                    badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                }
                "secondary" -> {
                    badgeView.setBackgroundResource(DrawableResources.catalog_header_badge_secondary)
                    badgeView.setTextColor(ContextCompat.getColor(badgeView.context, ColorResources.white))
                    badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
                "prominent" -> {
                    badgeView.setBackgroundResource(DrawableResources.catalog_header_badge_prominent)
                    badgeView.setTextColor(ContextCompat.getColor(badgeView.context, ColorResources.white))
                    badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
                "primary" -> {
                    badgeView.setBackgroundResource(DrawableResources.catalog_header_badge_primary)
                    badgeView.setTextColor(ContextCompat.getColor(badgeView.context, ColorResources.white))
                    badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
            }
        }
    }

    private fun bindShowAll(action: UIBlockActionShowAll) {
        showAllButton?.text = action.title
        // Clears the padding and the dropdown icon, because showExpandButton may have set them on
        // this same reused button.
        showAllButton?.compoundDrawablePadding = Screen.dp(0)
        showAllButton?.setCompoundDrawables(null, null, null, null)
        showAllButton?.setVisible(true)
    }

    private fun hideShowAll() {
        showAllButton?.setVisible(false)
    }

    private fun showExpandButton() {
        // In filters mode the label is a fixed string resource, not an action title, with the
        // dropdown icon at the end and 4dp of padding.
        showAllButton?.setText(StringResources.catalog_lists)
        showAllButton?.compoundDrawablePadding = Screen.dp(4)
        showAllButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, expandBadge, null)
        showAllButton?.setVisible(true)
    }

    /**
     * Null until a UIBlockHeader has been bound.
     */
    protected fun getHeader() = header
}

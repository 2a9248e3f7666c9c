/*
 * Base for list-item buttons that show a title with a tinted leading icon and react to taps
 * anywhere on the row. The layout and the icon tint depend on whether Milkshake is enabled.
 * createView must run before bind, because bind writes to the titleView it sets up. bind stores
 * the text-button action so subclasses can read it through the protected action property.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionTextButton
import com.vk.core.extensions.setStartDrawable
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.util.getDimenPx
import com.vk.core.util.getTintedDrawable

abstract class SimpleTextIconButtonVh(
    @DrawableRes private val iconRes: Int,
    @LayoutRes private val layoutRes: Int =
        if (MilkshakeHelper.isEnabled()) LayoutIds.catalog_action_list_item_milkshake
        else LayoutIds.catalog_action_list_item,
    @DimenRes private val paddingRes: Int = -1
) : ActionVh() {

    protected lateinit var titleView: TextView

    /**
     * Only bind writes this; it stays null until a text-button block has been bound.
     */
    protected var action: UIBlockActionTextButton? = null
        private set

    // region CatalogViewHolder

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // The icon is tinted with this colour attribute, chosen by the Milkshake setting.
        val resTextColor = if (MilkshakeHelper.isEnabled()) ResourceAttrs.button_muted_foreground else ResourceAttrs.accent
        return inflater.inflate(layoutRes, group, false).apply {
            titleView = findViewById(ViewIds.title)
            titleView.setStartDrawable(
                titleView.context.getTintedDrawable(iconRes, resTextColor)
            )

            if (paddingRes != -1) {
                titleView.compoundDrawablePadding = context.getDimenPx(paddingRes)
            }

            // The whole row is clickable; this holder is passed through wrapClickListener before
            // being set as the row's listener.
            setOnClickListener(wrapClickListener(this@SimpleTextIconButtonVh))
        }
    }

    override fun release() = Unit

    override fun bind(block: UIBlock) {
        // Other block types are ignored, and the previous title and action are kept.
        if (block !is UIBlockActionTextButton) return
        titleView.text = block.title
        this.action = block
    }

    // endregion
}

/*
 * Creates the artist-page toolbar with back navigation (unless embedded) and an overflow menu
 * holding a share action for the bound artist. When not embedded, each icon stacks two drawables:
 * a themed, tinted one below and a plain one above whose white tint alpha setIconAlpha changes, so
 * the white layer fades out to reveal the themed icon as the header collapses. In embedded mode
 * only the themed overflow icon is used, and bind shows the artist name over the header background
 * color. createView must run first, because it fills every icon, menu and toolbar field.
 */
package com.vk.catalog2.core.holders.music.artist

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.vk.bridges.SharingBridgeInterface
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockMusicArtist
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.catalog2.core.y.CatalogClickableViewHolder
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.ui.themes.Themable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.ColorUtils
import com.vk.core.util.resolveColorAttr

class MusicArtistToolbarVh(listener: CatalogOnClickListener, private val sharingBridge: SharingBridgeInterface, private val embedded: Boolean) : CatalogClickableViewHolder(listener), Themable, View.OnClickListener {

    private var shareItem: MenuItem? = null
    private var backIcon: Drawable? = null
    private var overflowIcon: Drawable? = null
    private var backOutlineIcon: Drawable? = null
    private var moreIcon: Drawable? = null
    private var toolbar: Toolbar? = null

    /**
     * The alternate tint attribute is used only when the milkshake theme and the alternate theme
     * are both active.
     */
    private fun getHeaderTintRes(): Int {
        return if (MilkshakeHelper.isMilkshakeEnabled() && VKThemeHelper.isAlternateTheme()) {
            ResourceAttrs.header_tint_alternate
        } else {
            ResourceAttrs.header_text
        }
    }

    override fun release() {}

    override fun createView(layoutInflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
        val headerView = layoutInflater.inflate(LayoutIds.catalog_artist_toolbar, root, false)
        // These plain copies take only the white fading tint, while the themed copies below take
        // the header tint.
        backOutlineIcon = ContextCompat.getDrawable(headerView.context, DrawableResources.ic_back_outline_28)
        moreIcon = ContextCompat.getDrawable(headerView.context, DrawableResources.ic_more_vertical_24)
        backIcon = VKThemeHelper.getThemedDrawable(DrawableResources.ic_back_outline_28)?.apply {
            setTint(VKThemeHelper.getThemedColor(getHeaderTintRes()))
        }
        overflowIcon = VKThemeHelper.getThemedDrawable(DrawableResources.ic_more_vertical_24)?.apply {
            setTint(VKThemeHelper.getThemedColor(getHeaderTintRes()))
        }

        headerView as Toolbar
        toolbar = headerView
        if (!embedded) {
            // Layers are drawn in array order, so the white outline sits on top; at alpha 0 only
            // the themed icon shows.
            headerView.navigationIcon = LayerDrawable(arrayOf(backIcon, backOutlineIcon))
            headerView.setNavigationContentDescription(StringResources.accessibility_back)
            headerView.setNavigationOnClickListener(wrapClickListener(this))
        }
        headerView.overflowIcon = if (embedded) overflowIcon else LayerDrawable(arrayOf(overflowIcon, moreIcon))

        // Hidden until an artist block is bound. The listener below handles any menu item as share
        // and always consumes the click, even when no artist is bound.
        shareItem = headerView.menu.add(StringResources.share).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            isVisible = false //will be visible after binding
        }
        headerView.setOnMenuItemClickListener {
            val block = block as? UIBlockMusicArtist
            block?.artist?.let { artist ->
                sharingBridge.shareArtist(headerView.context, artist)
            }
            true
        }

        return headerView
    }

    override fun applyTheme() {
        backIcon?.setTint(VKThemeHelper.getThemedColor(getHeaderTintRes()))
        overflowIcon?.setTint(VKThemeHelper.getThemedColor(getHeaderTintRes()))
    }

    /**
     * percent is the header progress: 1 gives opaque white icons when expanded and 0 makes them
     * fully transparent.
     */
    fun setIconAlpha(percent: Float) {
        val iconColor = ColorUtils.withAlpha(Color.WHITE, percent)
        backOutlineIcon?.setTint(iconColor)
        moreIcon?.setTint(iconColor)
    }

    override fun onBindBlock(block: UIBlock) {
        if (block !is UIBlockMusicArtist) return

        shareItem?.isVisible = true

        if (embedded) {
            // The copy to a local value allows the smart cast inside the lambda. Title and
            // background are set only in embedded mode, where no collapsing layout shows the name.
            val toolbar = toolbar
            toolbar?.context?.let { context ->
                toolbar.title = block.artist.name
                toolbar.setBackgroundColor(context.resolveColorAttr(ResourceAttrs.header_background))
            }
        }
    }

}

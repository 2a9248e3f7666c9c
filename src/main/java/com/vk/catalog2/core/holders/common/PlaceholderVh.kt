/*
 * Renders a catalog placeholder block as an image, an optional title, a text line and up to two
 * action buttons, and turns button taps into navigation through the bridges or into a command on
 * the catalog commands bus. createView must run first: it inflates the layout, caches the child
 * views in the lateinit fields, applies the optional tint and fixed image, and leaves the root
 * INVISIBLE. bind picks a layout depending on whether the block's text is empty, and then stores
 * the block. onClick later reads the stored block to find the action for whichever button was
 * tapped.
 */
package com.vk.catalog2.core.holders.common

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.vk.bridges.AudioBridge
import com.vk.bridges.FriendsBridge
import com.vk.bridges.linksBridge
import com.vk.bridges.usersBridge
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockPlaceholder
import com.vk.catalog2.core.blocks.actions.UIBlockAction
import com.vk.catalog2.core.blocks.actions.UIBlockActionCreatePlaylist
import com.vk.catalog2.core.blocks.actions.UIBlockActionOpenUrl
import com.vk.catalog2.core.blocks.actions.UIBlockActionSwitchSection
import com.vk.catalog2.core.blocks.actions.UIBlockActionTextButton
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.CatalogSwitchSectionCommand
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.extensions.gone
import com.vk.extensions.setLayoutHeight
import com.vk.extensions.setLayoutWidth
import com.vk.extensions.visible
import com.vk.imageloader.view.VKImageView
import com.vk.music.common.MusicPlaybackLaunchContext

/**
 * imageRes of -1 means no fixed drawable, so the image is loaded from the block's URL on each
 * bind; tinted applies the theme's secondary icon colour to whatever image is shown.
 */
class PlaceholderVh(
    private val commandsBus: CatalogCommandsBus,
    private val tinted: Boolean = true,
    @DrawableRes private val imageRes: Int = -1
) : CatalogViewHolder, View.OnClickListener {

    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var primaryButton: TextView
    private lateinit var secondaryButton: TextView
    private lateinit var imageView: VKImageView
    private lateinit var itemView: View
    /**
     * Stays null until the first placeholder block is bound, and onClick ignores taps until then.
     */
    private var placeholder: UIBlockPlaceholder? = null

    /**
     * Image side length in dp, used for both width and height: SIMPLE gives 72 when the text is
     * empty and 56 otherwise, LARGE gives 160, and any other type gives 72.
     */
    private val UIBlockPlaceholder.height
        get() = when (viewType) {
            CatalogViewType.SIMPLE -> if (isTextEmpty) 72 else 56
            CatalogViewType.LARGE -> 160
            else -> 72
        }

    /**
     * Dispatches on the action's viewType rather than its class; for EXTERNAL_LINK and CSS the
     * action must also be the matching class, or nothing happens. A null action or any other type
     * is a no-op.
     */
    private fun handleAction(view: View, block: UIBlock, action: UIBlockAction?) {
        when (action?.viewType) {
            CatalogViewType.FRIENDS -> FriendsBridge.instance.openFriendsSelect(view.context, "friends", false)
            CatalogViewType.USERS -> usersBridge.showUsers(view.context)
            CatalogViewType.SECTION -> AudioBridge.instance.openAudioSection(
                view.context,
                block.ownerId,
                MusicPlaybackLaunchContext.fromSectionSource(block.ref).source
            )
            CatalogViewType.EXTERNAL_LINK -> (action as? UIBlockActionOpenUrl)?.action?.let {
                linksBridge.openActionUrl(view.context, it, block.ref)
            }
            CatalogViewType.CSS ->
                (action as? UIBlockActionSwitchSection)
                    ?.sectionId
                    ?.let {
                        commandsBus.post(CatalogSwitchSectionCommand(it), true)
                    }
            else -> Unit
        }
    }

    /**
     * Only the four listed action kinds show a button with their title; null or any other kind
     * hides it with gone(), so it takes no space.
     */
    private fun bindButton(view: TextView, action: UIBlockAction?) {
        when (action) {
            is UIBlockActionOpenUrl -> {
                view.text = action.title
                view.visible()
            }
            is UIBlockActionTextButton -> {
                view.text = action.title
                view.visible()
            }
            is UIBlockActionSwitchSection -> {
                view.text = action.title
                view.visible()
            }
            is UIBlockActionCreatePlaylist -> {
                view.text = action.title
                view.visible()
            }
            else -> view.gone()
        }
    }

    /**
     * Used when the block's text is empty: the block's title goes into the description view and
     * the title view is gone, so only one line of text remains.
     */
    private fun bindDescriptionState(placeholder: UIBlockPlaceholder) {
        descriptionView.text = placeholder.title
        itemView.visible()

        val height = Screen.dp(placeholder.height)
        imageView.setLayoutWidth(height)
        imageView.setLayoutHeight(height)
        // The URL is fetched only when no fixed drawable was given; findNearestWidth picks the
        // variant closest to the pixel size, and a null URL is passed through when none matches.
        if (imageRes == -1) {
            imageView.load(placeholder.image.findNearestWidth(height)?.url)
        }

        titleView.gone()

        bindButton(primaryButton, placeholder.action)
        bindButton(secondaryButton, placeholder.secondaryAction)
    }

    /**
     * Used when the block has text: the title and text fill their own views, and the title view is
     * made visible again in case a previous bind hid it.
     */
    private fun bindTitleState(placeholder: UIBlockPlaceholder) {
        titleView.text = placeholder.title
        descriptionView.text = placeholder.text
        itemView.visible()

        val height = Screen.dp(placeholder.height)
        imageView.setLayoutWidth(height)
        imageView.setLayoutHeight(height)
        if (imageRes == -1) {
            imageView.load(placeholder.image.findNearestWidth(height)?.url)
        }

        titleView.visible()

        bindButton(primaryButton, placeholder.action)
        bindButton(secondaryButton, placeholder.secondaryAction)
    }

    // region CatalogViewHolder

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(LayoutIds.catalog_placeholder_view, group, false).apply {
            titleView = findViewById(ViewIds.title)
            descriptionView = findViewById(ViewIds.description)
            primaryButton = findViewById(ViewIds.primary_button)
            secondaryButton = findViewById(ViewIds.secondary_button)
            imageView = findViewById(ViewIds.image)

            if (tinted) {
                val iconTintColor = VKThemeHelper.resolveColor(ResourceAttrs.icon_outline_secondary)
                // The cast assumes the Drawee hierarchy is a GenericDraweeHierarchy; SRC_ATOP
                // recolours the image's drawn pixels with the theme colour and keeps their alpha.
                val hierarchy = imageView.hierarchy as GenericDraweeHierarchy
                hierarchy.setActualImageColorFilter(PorterDuffColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP))
            }

            if (imageRes != -1) {
                imageView.loadResource(imageRes)
            }
            // INVISIBLE keeps the item's space in the layout but hides it until a bind helper
            // calls itemView.visible().
            visibility = View.INVISIBLE

            primaryButton.setOnClickListener(this@PlaceholderVh)
            secondaryButton.setOnClickListener(this@PlaceholderVh)
            // Stored so the bind helpers can make the root visible.
            itemView = this
        }

    override fun release() = Unit

    override fun bind(block: UIBlock) {
        // Any other block type is ignored, and the previous content and stored placeholder are
        // kept.
        if (block !is UIBlockPlaceholder) return
        when {
            block.isTextEmpty -> bindDescriptionState(block)
            else -> bindTitleState(block)
        }
        // Stored after binding so that taps always act on the latest bound block.
        this.placeholder = block
    }

    // endregion

    // region Listeners

    override fun onClick(view: View?) {
        val block = placeholder ?: return
        if (view == null) return
        // Only the two buttons register this listener, so their ids pick the primary or the
        // secondary action.
        when (view.id) {
            ViewIds.primary_button -> handleAction(view, block, block.action)
            ViewIds.secondary_button -> handleAction(view, block, block.secondaryAction)
        }
    }

    // endregion

    companion object {
        /**
         * A null text counts as empty, so such a block is shown in the description-only layout.
         */
        private val UIBlockPlaceholder.isTextEmpty get() = text?.isEmpty() ?: true
    }
}

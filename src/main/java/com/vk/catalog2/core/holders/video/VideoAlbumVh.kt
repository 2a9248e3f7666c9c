/*
 * Renders one video album card in the catalog and routes its clicks. createView inflates the
 * layout, caches the child views and registers this holder as the click listener for both the root
 * view and the optional menu view. bind fills those views from a UIBlockVideoAlbum and then stores
 * the block, and onClick reads that stored block, so a click before any successful bind does
 * nothing. A click on the menu view opens a bottom sheet for the album, and any other click opens
 * the album through the video bridge.
 */
package com.vk.catalog2.core.holders.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.vk.bridges.videoBridge
import com.vk.catalog2.core.CatalogStringIds
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockVideoAlbum
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.video.VideoCatalogAlbumBottomSheet
import com.vk.core.util.TimeUtils
import com.vk.core.util.findActivity
import com.vk.extensions.wrapClickListener
import com.vk.imageloader.view.VKImageView
import com.vk.libvideo.ui.VideoRestrictionView

class VideoAlbumVh(@LayoutRes private val layoutRes: Int, @DimenRes private val previewSizeRes: Int) : CatalogViewHolder,
    View.OnClickListener {
    private lateinit var titleView: TextView
    private lateinit var subtitleFirstView: TextView
    private lateinit var subtitleSecondView: TextView
    private lateinit var privacyIconView: View
    private lateinit var previewView: VKImageView
    /**
     * Nullable because the layout may have no view with the menu id; findViewById then returns
     * null and every menu step below is skipped.
     */
    private var menuView: ImageView? = null

    /**
     * Block from the last successful bind; it stays null until then, which makes onClick return
     * early.
     */
    private var album: UIBlockVideoAlbum? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(layoutRes, parent, false)

        titleView = view.findViewById(ViewIds.title)
        subtitleFirstView = view.findViewById(ViewIds.subtitle_first)
        subtitleSecondView = view.findViewById(ViewIds.subtitle_second)
        privacyIconView = view.findViewById(ViewIds.privacy_icon)
        previewView = view.findViewById(ViewIds.preview)
        menuView = view.findViewById(ViewIds.menu)

        previewView.setPlaceholderImage(ContextCompat.getDrawable(view.context, DrawableResources.catalog_album_placeholder))

        menuView?.apply { setOnClickListener(wrapClickListener(this@VideoAlbumVh)) }
        view.setOnClickListener(wrapClickListener(this))

        return view
    }

    override fun release() {}

    override fun bind(block: UIBlock) {
        // A block of any other type is ignored and leaves the views and the stored block as they
        // were.
        val uiBlock = block as? UIBlockVideoAlbum ?: return
        val album = uiBlock.album
        val res = titleView.resources

        titleView.text = album.title
        subtitleFirstView.text = res.getString(
            StringResources.video_album_time_updated,
            TimeUtils.formatDate(album.updatedTime)
        )
        // The count is passed twice, once to pick the plural form and once as the format argument.
        subtitleSecondView.text = res.getQuantityString(CatalogStringIds.catalog_video_total_title, album.count, album.count)

        // Reset to null for unrestricted albums, so a reused view does not keep the blur from an
        // earlier restricted album.
        previewView.postprocessor = if (album.isRestricted) VideoRestrictionView.createBlurPostprocessor() else null

        // Picks an image at least as wide as the preview dimension in pixels; if none qualifies,
        // null is passed as the URL.
        val thumbSize = album.image.findWidthAtLeast(res.getDimensionPixelSize(previewSizeRes))
        previewView.setRemoteImage(thumbSize?.url)

        // The icon is hidden for an empty privacy list or when the first rule allows everyone
        privacyIconView.visibility = if (album.privacy?.isEmpty() == true) {
            View.GONE
        } else {
            // A null privacy list reaches this branch, gives a null type and leaves the icon
            // visible. For example, ["all"] hides it, and both ["friends"] and null show it.
            val type = album.privacy
                ?.firstOrNull()
            if (type == "all") View.GONE else View.VISIBLE
        }

        menuView?.apply { visibility = if (uiBlock.isEditable) View.VISIBLE else View.GONE }

        // Stored only after all views are filled, so onClick always acts on the block currently
        // shown.
        this.album = uiBlock
    }

    override fun onClick(v: View?) {
        if (v == null) return
        val context = v.context ?: return
        val activity = context.findActivity() ?: return
        val block = album ?: return
        val album = block.album

        // The root view and the menu view share this listener, so the view id decides the action.
        if (v.id == ViewIds.menu) {
            // Gives the sheet a copy, so it works on a separate instance from the bound album.
            VideoCatalogAlbumBottomSheet.show(activity, block.ownerId.toLong(), album.copy())
        } else {
            videoBridge.openAlbum(activity, album)
        }
    }
}

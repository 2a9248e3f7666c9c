/*
 * The click listener is set once and reads `url` at tap time, so rebinding changes where a tap
 * leads without a new listener. While `url` is null a tap does nothing.
 */
package com.vk.catalog2.core.holders.shopping

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.bridges.linksBridge
import com.vk.catalog2.core.ui.view.DynamicGridLayout
import com.vk.imageloader.view.VKImageView

/**
 * A grid cell showing a link's picture, with its title when [showTitle]; a tap opens the link.
 */
class ImageLinkViewHolder(
    override val view: FrameLayout,
    private val image: VKImageView,
    private val title: TextView,
    private val showTitle: Boolean
) : DynamicGridLayout.Holder {
    private var url: String? = null

    init {
        view.setOnClickListener { v -> url?.let { linksBridge.processLink(v.context, Uri.parse(it), false, null, null, null, null, null) } }
    }

    fun bind(item: ImageCellItem) {
        val link = item.link
        url = link?.url
        // Before the first layout the view's width is 0, so at least 1 is asked for when choosing
        // the picture's size.
        image.load(link?.photo?.getImageByWidth(view.width.coerceAtLeast(1))?.url)
        title.text = link?.title
        // The title shows only when `showTitle` is set and the link has a non-empty title. A null
        // link also hides it.
        title.visibility = if (showTitle && !link?.title.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}

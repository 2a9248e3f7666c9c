/*
 * Builds grid cells in code rather than from layouts. An image cell is a FrameLayout with the
 * picture filling it and a title over its bottom edge. A video cell wraps a new VideoPlayerViews.
 */
package com.vk.catalog2.core.holders.shopping

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.imageloader.view.VKImageView

/** Makes the cells of a grid of links: large ones show the link's title or the video's length. */
object BaseLinkGridViewHolderFactory {

    /**
     * `isBig` becomes the holder's `showTitle`.
     */
    fun createImageHolder(parent: ViewGroup, isBig: Boolean = true): ImageLinkViewHolder {
        val context = parent.context
        val frame = FrameLayout(context)
        val image = VKImageView(context)
        val title = TextView(context)
        frame.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Added after the picture, so the FrameLayout draws the title over its bottom edge.
        frame.addView(title, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        return ImageLinkViewHolder(frame, image, title, isBig)
    }

    /**
     * `isBig` becomes `showDuration`, so small video cells hide their duration label.
     */
    fun createVideoHolder(parent: ViewGroup, isBig: Boolean = true): VideoLinkViewHolder =
        VideoLinkViewHolder(VideoPlayerViews(parent.context), isBig)
}

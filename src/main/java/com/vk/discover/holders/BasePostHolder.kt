/*
 * Abstract base for post-like discover cells. It looks up an optional badge view and makes the
 * whole cell clickable. On a click, a disabled item is ignored. Otherwise the item's action link
 * is handled against its entry: when that succeeds the click is tracked, and when it fails the
 * listener's onItemOpened is called, but only if forwarding is enabled. Subclasses call
 * updateBadge while binding to show the media-type badge.
 */
package com.vk.discover.holders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.common.Image
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.Post
import com.vk.extensions.findView
import com.vk.extensions.handle
import com.vtosters.lite.R

abstract class BasePostHolder(
        layout: Int,
        parent: ViewGroup?,
        private val listener: PostHolderListener?,
        private val forwardToListener: Boolean = true
) : BaseDiscoverHolder(layout, parent), View.OnClickListener {

    /**
     * Null when the layout has no R.id.badge view; updateBadge then does nothing.
     */
    private val badgeView: TextView?

    init {
        badgeView = itemView.findView(R.id.badge)
        itemView.setOnClickListener(this)
    }

    fun getListener() = listener

    /**
     * Returns null when there is no badge view and Unit when the badge was updated, so a caller
     * can tell the two cases apart.
     */
    protected fun updateBadge(): Unit? {
        val badgeView = badgeView ?: return null
        when (item.mediaType) {
            Image.ConvertToImage.Type.GIF -> {
                badgeView.visibility = View.VISIBLE
                badgeView.setBackgroundResource(R.drawable.hyperlocal_bar_shape)
                badgeView.text = "GIF"
            }
            Image.ConvertToImage.Type.LIVE -> {
                badgeView.visibility = View.VISIBLE
                badgeView.setBackgroundResource(R.drawable.discover_badge_live)
                badgeView.text = "LIVE"
            }
            Image.ConvertToImage.Type.SHORT_VIDEO -> {
                badgeView.visibility = View.VISIBLE
                badgeView.setBackgroundResource(R.drawable.discover_badge_clips)
                // Short videos show the item's own badgeText instead of a fixed label.
                badgeView.text = item.badgeText
            }
            else -> {
                // Other media types hide the badge, so a recycled view does not keep the previous
                // item's badge.
                badgeView.visibility = View.GONE
            }
        }
        return Unit
    }

    override fun onClick(view: View) {
        val item = item
        if (!item.isDisabled) {
            val link = item.action
            // When handle returns true, only tracking runs. When it returns false, the click is
            // not tracked and goes to the listener only if forwardToListener is set.
            if (link.handle(view.context, item.entry)) {
                BaseDiscoverHolder.trackItemClick(item)
            } else if (forwardToListener) {
                listener?.onItemOpened(getItem(), view.context)
            }
        }
    }

    interface PostHolderListener {
        fun onPostClicked(view: View, post: Post)
        fun onPostSelected(post: Post)
        fun onItemOpened(item: DiscoverItem, context: Context)
        fun onRetry()
    }
}

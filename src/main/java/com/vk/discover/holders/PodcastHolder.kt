/*
 * Adapts the newsfeed podcast attachment holder into a discover holder. That holder is built with
 * the discover podcast layout and prepared up front. This holder reuses its view and binds the
 * item's podcast attachment, which must be non-null.
 */
package com.vk.discover.holders

import android.view.View
import android.view.ViewGroup
import com.vk.dto.discover.DiscoverItem
import com.vk.extensions.handle
import com.vk.music.player.PlayerModel
import com.vtosters.lite.R

class PodcastHolder(
    group: ViewGroup,
    private val postActions: BasePostHolder.PostHolderListener?,
    model: PlayerModel?,
    private val attachmentHolder:  com.vk.newsfeed.holders.attachments.PodcastHolder = com.vk.newsfeed.holders.attachments.PodcastHolder(
        R.layout.discover_item_podcast, group, model
    ).apply { prepare() }
) : BaseDiscoverHolder(attachmentHolder.itemView, group), View.OnClickListener {

    init {
        attachmentHolder.itemView.setOnClickListener(this)
    }

    override fun onBind(item: DiscoverItem) {
        attachmentHolder.bindItem(item.podcastAttachment!!)
    }

    override fun onClick(view: View) {
        if (item.isHidden) return // An item hidden from the feed

        val action = item.action
        // When the item's action handles the click, openItem is still called with the item before
        // returning.
        if (action.handle(view.context, item.entry)) {
            BaseDiscoverHolder.openItem(item)
            return
        }

        // The action was not handled, so let the listener open the item
        postActions?.onItemOpened(item, view.context)
    }
}

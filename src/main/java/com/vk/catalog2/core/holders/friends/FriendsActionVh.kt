/*
 * Renders one friends action row and, on tap, starts the action that matches the bound block's
 * view type. createView inflates the row, caches its title and image views and registers this
 * holder, through wrapClickListener, as the row's click listener. bind fills in the text and icon
 * for the two known action types and stores the block, which onClick later reads to choose the
 * call into FriendsBridge.
 */
package com.vk.catalog2.core.holders.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.bridges.FriendsBridge
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionTextButton
import com.vk.catalog2.core.holders.common.CatalogViewHolder

class FriendsActionVh : CatalogViewHolder, View.OnClickListener {

    private lateinit var title: TextView
    private lateinit var image: ImageView

    /**
     * Null before the first bind, in which case clicks are ignored; a bind with any other block
     * type returns early and keeps the previous value.
     */
    private var block: UIBlockActionTextButton? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_action_list_item_friends, parent, false)

        title = view.findViewById(ViewIds.title)
        image = view.findViewById(ViewIds.image)

        view.setOnClickListener(wrapClickListener(this))

        return view
    }

    override fun release() = Unit

    override fun bind(block: UIBlock) {
        if (block !is UIBlockActionTextButton) {
            return
        }
        // Other view types leave the title and image as they were after createView or an earlier
        // bind, but the block is still stored.
        when (block.viewType) {
            CatalogViewType.ACTION_ADD_FRIEND -> {
                title.setText(StringResources.friends_catalog_add_friend)
                image.setImageResource(DrawableResources.ic_user_add_outline_24)
            }
            CatalogViewType.ACTION_QR_SCAN -> {
                title.setText(StringResources.friends_catalog_scan_qr)
                image.setImageResource(DrawableResources.ic_qrscan_24)
            }
            else -> Unit
        }
        this.block = block
    }

    override fun onClick(v: View?) {
        if (v == null) return
        val block = this.block ?: return
        when (block.viewType) {
            CatalogViewType.ACTION_ADD_FRIEND -> {
                // Uses the tapped view's context to open friend selection, tagged with "friends".
                FriendsBridge.instance.openFriendsSelect(
                    v.context,
                    "friends",
                    false
                )
            }
            CatalogViewType.ACTION_QR_SCAN -> {
                FriendsBridge.instance.removeFriend(
                    v.context,
                    "friends"
                )
            }
            else -> Unit
        }
    }
}

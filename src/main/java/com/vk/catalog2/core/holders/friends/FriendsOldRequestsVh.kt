/*
 * Draws a catalog row with the friend-requests title, a counter badge and up to three overlapping
 * profile photos, and opens the friends screen when tapped. createView inflates the layout and
 * caches the three child views that bind fills later, so createView must run before bind. bind
 * does nothing for any block that is not a UIBlockProfilesList. The click handler goes through
 * wrapClickListener before it is set on the root view.
 */
package com.vk.catalog2.core.holders.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.vk.bridges.FriendsBridge
import com.vk.catalog2.core.R
import com.vk.catalog2.core.api.dto.CatalogBadge
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockProfilesList
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.util.Screen
import com.vk.core.view.PhotoStripView
import com.vk.extensions.setTextColorAttr

class FriendsOldRequestsVh : CatalogViewHolder, View.OnClickListener {

    private lateinit var titleView: TextView
    private lateinit var counterView: TextView
    private lateinit var photosView: PhotoStripView

    override fun createView(inflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.catalog_friends_old_requests, root, false)
        titleView = view.findViewById(R.id.title)
        counterView = view.findViewById(R.id.counter)
        photosView = view.findViewById(R.id.photos)
        view.setOnClickListener(wrapClickListener(this))
        return view
    }

    override fun release() {

    }

    override fun bind(uiBlock: UIBlock) {
        if (uiBlock !is UIBlockProfilesList) return
        titleView.text = titleView.context.getString(R.string.friends_catalog_requests)
        // With no badge on the block, a secondary badge is built from the profile count: 5
        // profiles give the text "5" in secondary style.
        val badge = uiBlock.badge ?: CatalogBadge(uiBlock.profiles.size.toString(), "secondary")
        counterView.text = badge.text
        // Each branch sets both the text color and the background, so no style from an earlier
        // bind carries over. "secondary" and any unknown type fall to the else branch.
        when (badge.type) {
            "primary" -> {
                counterView.setTextColorAttr(R.attr.counter_primary_text)
                counterView.setBackgroundResource(R.drawable.catalog_bg_counter_primary)
            }
            "prominent" -> {
                counterView.setTextColorAttr(R.attr.counter_prominent_text)
                counterView.setBackgroundResource(R.drawable.catalog_bg_counter_prominent)
            }
            "transparent" -> {
                counterView.setBackgroundResource(R.drawable.transparent)
                counterView.setTextColor(ContextCompat.getColor(counterView.context, R.color.gray_400))
            }
            else -> {
                counterView.setBackgroundResource(R.drawable.catalog_bg_counter_secondary)
                counterView.setTextColorAttr(R.attr.counter_secondary_text)
            }
        }
        photosView.setPadding(Screen.dp(1))
        photosView.setOverlapOffset(0.33f)
        // The strip shows at most three photos. With 2 profiles both load; with 10, only the first
        // 3 load.
        val photosCount = Math.min(uiBlock.profiles.size, 3)
        photosView.setCount(photosCount)
        for (i in 0 until photosCount) {
            photosView.loadAt(i, uiBlock.profiles[i].photo)
        }
    }

    override fun onClick(v: View?) {
        v ?: return
        // The same friends screen and "friends" source are used whatever block was bound.
        FriendsBridge.instance.openFriendsOf(v.context, "friends")
    }
}

/*
 * Row for a single hashtag inside a discover group, showing its title and caption on a themed card
 * background. It extends RecyclerHolder directly, not BaseDiscoverHolder, and uses only that
 * class's companion for click tracking. A tap logs the hashtag click and then runs the hashtag's
 * action.
 */
package com.vk.discover.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.dto.discover.HashTag
import com.vk.extensions.handle
import com.vtosters.lite.R
import com.vtosters.lite.ViewUtils
import com.vtosters.lite.ui.holder.RecyclerHolder

class HashTagHolder(parent: ViewGroup?) : RecyclerHolder<HashTag>(R.layout.discover_items_holder_wrapped, parent), View.OnClickListener {

    private val titleView: TextView = itemView.findViewById(R.id.text)
    private val captionView: TextView = itemView.findViewById(R.id.caption)

    init {
        itemView.setOnClickListener(this)
        // The background is tinted with the card_background theme attribute, so it follows the
        // current theme.
        itemView.findViewById<View>(R.id.lupa).background = VKThemeHelper.tintedDrawable(R.drawable.discover_block_background, R.attr.card_background)
    }

    override fun onBind(item: HashTag?) {
        titleView.text = item?.title
        ViewUtils.setText(captionView, item?.caption, true)
    }

    override fun onClick(view: View) {
        // The click is logged before the action runs, whatever the action does.
        BaseDiscoverHolder.trackHashTagClick(item)
        item.action.handle(view.context)
    }
}

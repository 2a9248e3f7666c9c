/*
 * A recycler row that hosts a FeedLikesFilterView built from the parent's context. Binding takes
 * Unit and changes nothing, so the view keeps its own state.
 */
package com.vk.feedlikes.viewholders

import android.view.ViewGroup
import com.vk.feedlikes.views.FeedLikesFilterView
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class FeedLikesFilterViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(FeedLikesFilterView(parent.context)) {

    init {
        val filterView: FeedLikesFilterView = itemView.findViewById(R.id.feed_likes_filter_view_id)
    }

    override fun onBind(item: Unit) {
    }
}

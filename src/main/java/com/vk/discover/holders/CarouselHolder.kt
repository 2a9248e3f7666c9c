/*
 * Discover block showing a horizontal carousel with a title, a "more" button and a nested list
 * filled by CarouselItemsAdapter. Each bind fills the title, the button text and the items, then
 * logs a block view with the block id, the carousel track code and the adapter position. The
 * "more" button first runs the button's action, then sends its own analytics event, and then opens
 * the games section, but only for the "games_carousel" block.
 */
package com.vk.discover.holders

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen
import com.vk.dto.discover.DiscoverItem
import com.vk.extensions.findView
import com.vk.extensions.handle
import com.vk.newsfeed.adapters.CarouselItemsAdapter
import com.vtosters.lite.R
import com.vtosters.lite.data.Analytics
import com.vtosters.lite.data.Games

class CarouselHolder(parent: ViewGroup?, private val blockId: String?) : BaseDiscoverHolder(R.layout.discover_carousel, parent) {

    /**
     * One adapter per holder, reused across binds; setItems replaces its contents each time.
     */
    private val itemsAdapter = CarouselItemsAdapter("discover_block")

    private val titleView: TextView = itemView.findView(R.id.tv_title)
    private val moreButton: TextView = itemView.findView(R.id.more_text_button)

    init {
        moreButton.setOnClickListener { view ->
            getItem().carousel?.button?.action?.let {
                it.handle(view.context)
            }
            Analytics.event("feed_carousel_click_more_button").apply {
                put("track_code", getItem().carousel!!.trackCode)
                }.send()
            // For any blockId other than "games_carousel", this step does nothing.
            openGamesSection()
        }

        itemView.findView<RecyclerView>(R.id.recycler_view).apply {
            adapter = itemsAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(SpacingDecoration())
        }
    }

    private fun openGamesSection() {
        when (blockId) {
            "games_carousel" -> {
                Games.open("discover_block")
            }
        }
    }

    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        /**
         * An 8dp gap is placed before every item except the first.
         */
        private val spacing = Screen.dp(8)
        /**
         * firstOffset and lastOffset stay 0 here, so the first item has no left inset and the last
         * has no right inset.
         */
        private var firstOffset = 0
        private var lastOffset = 0

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            val count = adapter?.itemCount ?: -1

            // With 5 items, position 0 gets left 0, positions 1 to 3 get left 8dp, and position 4
            // gets left 8dp and right 0. With a single item, position 0 matches the first branch,
            // so only the left offset is set.
            when (position) {
                0 -> outRect.left = firstOffset
                (count - 1) -> {
                    outRect.left = spacing
                    outRect.right = lastOffset
                }
                else -> outRect.left = spacing
            }
        }
    }

    override fun onBind(item: DiscoverItem) {
        titleView.text = item.carousel?.title
        moreButton.text = item.carousel?.button?.title
        itemsAdapter.setItems(item.carousel?.items ?: listOf())
        // Runs on every bind, so rebinding the same block logs another view.
        BaseDiscoverHolder.trackBlockView(blockId, item.carousel?.trackCode, adapterPosition, "discover")
    }

    companion object
}

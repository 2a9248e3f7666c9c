/*
 * Header row that shows saved pages as a horizontal strip. Each bound list goes to an inner
 * PagesAdapter, and a tap on a page opens it through FaveController with this row's context.
 */
package com.vk.fave.fragments.holders

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen
import com.vk.fave.FaveController
import com.vk.fave.entities.FavePage
import com.vk.fave.fragments.adapters.PagesAdapter
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class PageHeaderHolder(group: ViewGroup) : RecyclerHolder<List<FavePage>>(R.layout.fave_page_header, group) {
    private val pagesAdapter: PagesAdapter
    private val pagesRecycler: RecyclerView = itemView.findViewById(R.id.pages_recycler_view)

    init {
        pagesAdapter = PagesAdapter { page -> onClickItem(page) }
        pagesRecycler.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        // Turned off so this inner horizontal list takes no part in nested scrolling with the
        // outer list.
        pagesRecycler.isNestedScrollingEnabled = false
        pagesRecycler.adapter = pagesAdapter

        // With clipToPadding off, the 8 dp side padding shows as an inset at both ends, yet items
        // still scroll through it.
        pagesRecycler.clipToPadding = false
        val margin = Screen.dp(8)
        pagesRecycler.setPadding(margin, 0, margin, 0)
    }

    private fun onClickItem(page: FavePage) {
        val context = itemView.context
        FaveController.openPage(context, page)
    }

    override fun bind(item: List<FavePage>?) {
        pagesAdapter.setItems(item)
    }
}

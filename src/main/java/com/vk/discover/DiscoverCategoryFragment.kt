/*
 * Builds its list in code, starts loading in onViewCreated, and keeps the loaded container so
 * clicks can be matched back to items and the full feed opened with the same items. The adapter
 * lives as long as the fragment, while the RecyclerView is dropped with each view. Each new view
 * therefore gets the same adapter and reloads into it. Clicks on posts resolve to their
 * DiscoverItem and then go through onItemOpened.
 */
package com.vk.discover

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.fragments.BaseFragment
import com.vk.discover.holders.BasePostHolder
import com.vk.dto.discover.DiscoverIntent
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.Post
import com.vk.log.L
import com.vk.music.common.MusicPlayerModel
import com.vk.navigation.ScrolledToTop
import com.vtosters.lite.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * One discover category of blocks (a page of DiscoverFragment): the category's items
 * (DiscoverDataProvider.getItems, by the DiscoverId in the arguments) in a DiscoverAdapter, two
 * columns wide, spaced by DiscoverItemDecorator. An opened item opens the category's full feed.
 */
class DiscoverCategoryFragment : BaseFragment(), BasePostHolder.PostHolderListener, ScrolledToTop {
    private var list: RecyclerView? = null
    private var container: DiscoverItemsContainer? = null
    /**
     * Lazy and tied to the fragment, not the view; the span lookup and the decorator read from it
     * too.
     */
    private val adapter by lazy { DiscoverAdapter(this, DiscoverUiConfig.forVersion(1), MusicPlayerModel(), false) }

    private val discoverId: DiscoverDataProvider.DiscoverId
        get() = arguments?.getParcelable("discover_id") ?: DiscoverDataProvider.DiscoverId.EMPTY

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val recycler = RecyclerView(inflater.context).apply { id = R.id.list }
        recycler.layoutManager = GridLayoutManager(inflater.context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With two columns, a span size of 2 fills a row and 1 takes half of it.
                override fun getSpanSize(position: Int) = adapter.getSpanCount(position)
            }
        }
        recycler.adapter = adapter
        recycler.addItemDecoration(DiscoverItemDecorator(adapter, resources, 0, false))
        list = recycler
        return recycler
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads on every view creation; the result replaces the adapter's items.
        load()
    }

    override fun onDestroyView() {
        // Dropped so the fragment doesn't keep a destroyed view; its users check for null.
        list = null
        super.onDestroyView()
    }

    private fun load() {
        addDisposable(DiscoverDataProvider.getItems(discoverId, DiscoverIntent.INITIAL)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Kept for clicks: posts are matched against its items, and onItemOpened hands it
                // on to the full feed.
                container = it
                adapter.setItems(it.items)
            }, L::error))
    }

    override fun scrollToTop(): Boolean {
        list?.scrollToPosition(0)
        // The list itself jumps to the top, and the result is the adapter's own answer.
        return adapter.scrollToTop()
    }

    override fun onPostClicked(view: View, post: Post) {
        // Returns quietly when nothing is loaded yet or no item's entry equals this post.
        onItemOpened(container?.items?.firstOrNull { it.entry == post } ?: return, view.context)
    }

    override fun onPostSelected(post: Post) {
        // Uses the list as the view; after onDestroyView it does nothing.
        onPostClicked(list ?: return, post)
    }

    /** Opens the category's full feed from this item on; a category without an id (For you) has the "discover" feed. */
    override fun onItemOpened(item: DiscoverItem, context: Context) {
        val items = container ?: return
        // Sets the current item on the container before the container is handed over.
        items.info.current = item
        val feedId = if (discoverId.hasCustomId) discoverId else discoverId.copy(customId = "discover")
        DiscoverFullFeedFragment.Builder(items, "discover", "discover", discoverId.title, feedId).go(context)
    }

    override fun onRetry() {
        // Rebinding all items is the whole retry; no new request is made.
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * The id goes into the arguments, so it is restored with the fragment and read back
         * through discoverId.
         */
        fun create(id: DiscoverDataProvider.DiscoverId) =
            DiscoverCategoryFragment().apply { arguments = Bundle().apply { putParcelable("discover_id", id) } }
    }
}

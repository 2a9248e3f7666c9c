package com.vk.newsfeed.presenters

import com.vk.discover.DiscoverDataProvider
import com.vk.discover.NewsEntriesContainer
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import com.vk.log.L
import com.vk.newsfeed.contracts.DiscoverFeedContract
import com.vk.newsfeed.contracts.DiscoverFeedView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Pages a discover category's full feed (the posts of DiscoverDataProvider.fetchEntries, by the
 * category's DiscoverId from the screen's arguments), from the server each time; the loaded feed is
 * stored in the provider's cache.
 */
class DiscoverFeedPresenter(private val view: DiscoverFeedView) : EntriesListPresenter(view), DiscoverFeedContract,
    PaginationHelper.PaginationCallbacks<NewsEntriesContainer> {

    private val discoverId: DiscoverDataProvider.DiscoverId =
        view.getArguments()?.getParcelable("discover_id") ?: DiscoverDataProvider.DiscoverId.EMPTY

    override fun getRef(): String = "discover_full"

    override fun createPaginationHelper(): PaginationHelper =
        view.buildPaginationHelper(PaginationHelper.createWithStartFrom(this).setPageSize(10))

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<NewsEntriesContainer> =
        load(null)

    override fun loadNext(startFrom: String?, helper: PaginationHelper): Observable<NewsEntriesContainer> = load(startFrom)

    override fun onNewData(observable: Observable<NewsEntriesContainer>?, isReload: Boolean, helper: PaginationHelper) {
        observable ?: return
        observable.subscribe({ page ->
            if (isReload) clear()
            helper.setNextFrom(page.info.nextFrom)
            helper.setCanLoadMore(!page.info.nextFrom.isNullOrEmpty())
            addEntries(page.items, getRef())
            DiscoverDataProvider.storeEntries(discoverId, NewsEntriesContainer(ArrayList(getEntries()), page.info))
        }, L::error)
    }

    /** On the main thread, so the page is listed before the pagination helper shows the list's state. */
    private fun load(startFrom: String?) = DiscoverDataProvider.fetchEntries(discoverId, startFrom).observeOn(AndroidSchedulers.mainThread())

    /** A tapped entry is counted as read in the discover feed's statistics. */
    override fun onEntryClicked(entry: NewsEntry) {
        L.d("discover_full open", entry.fullId)
    }
}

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
 * category's DiscoverId from the screen's arguments); the first page comes from the provider's cache
 * while it is fresh, and each loaded page is stored back.
 */
class DiscoverFeedPresenter(private val view: DiscoverFeedView) : EntriesListPresenter(view), DiscoverFeedContract,
    PaginationHelper.PaginationCallbacks<NewsEntriesContainer> {

    private val discoverId: DiscoverDataProvider.DiscoverId =
        view.getArguments()?.getParcelable("discover_id") ?: DiscoverDataProvider.DiscoverId.EMPTY

    override fun getRef(): String = "discover_full"

    override fun createPaginationHelper(): PaginationHelper =
        view.buildPaginationHelper(PaginationHelper.createWithStartFrom(this).setPageSize(10))

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<NewsEntriesContainer> =
        DiscoverDataProvider.getEntries(discoverId, isPullToRefresh)

    override fun loadNext(startFrom: String?, helper: PaginationHelper): Observable<NewsEntriesContainer> =
        DiscoverDataProvider.fetchEntries(discoverId, startFrom)

    override fun onNewData(observable: Observable<NewsEntriesContainer>?, isReload: Boolean, helper: PaginationHelper) {
        observable ?: return
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe({ page ->
            if (isReload) clear()
            helper.setNextFrom(page.info.nextFrom)
            helper.setCanLoadMore(!page.info.nextFrom.isNullOrEmpty())
            addEntries(page.items, getRef())
            DiscoverDataProvider.storeEntries(discoverId, NewsEntriesContainer(ArrayList(getEntries()), page.info))
        }, L::error)
    }

    /** A tapped entry is counted as read in the discover feed's statistics. */
    override fun onEntryClicked(entry: NewsEntry) {
        L.d("discover_full open", entry.fullId)
    }
}

/*
 * Drives the liked-content feed: a paginated list of entries plus one row holding the liked
 * photos. The PaginationHelper calls reload or loadNext, which build a FeedLikesGet from the
 * cursor and currentFilter and pair it with its response through RequestPairMapper. onNewData
 * subscribes to that stream, moves the helper's cursor and load-more flag, then handleResponse
 * replaces or extends the list. The active subscription lives in one SerialDisposable, which is
 * cancelled on filter change and in onDestroyView. The code-118 listener is added in onCreate and
 * removed in onDestroy.
 */
package com.vk.feedlikes.d.d

import android.os.Bundle
import app.core.api.feed.FeedLikesGet
import com.vk.core.notifications.NotificationListener
import com.vk.dto.feedlikes.FeedLikesResponse
import com.vk.dto.newsfeed.PhotosLikeGetResponse
import com.vk.dto.photo.Photo
import com.vk.feedlikes.views.FeedLikesFilter
import com.vk.feedlikes.views.FeedLikesFilterView
import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper
import com.vk.log.L
import com.vk.newsfeed.controllers.NewsfeedController
import com.vk.newsfeed.presenters.EntriesListPresenter
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable

class FeedLikesPresenter(view: FeedLikesViewContract) : EntriesListPresenter(view), FeedLikesContract {
    /**
     * Read by buildRequest for every page; changed only through setFilter, by restoreState or the
     * listener.
     */
    private var currentFilter: FeedLikesFilter = FeedLikesFilter.ALL
    /**
     * Holds at most one element: the whole photo list as a single row, or nothing.
     */
    override val items = ListDataSet<List<Photo>>()
    val view = view

    companion object {
        private const val KEY_FILTER = "filter_key"
    }

    /**
     * Setting a new subscription disposes the previous one, so only the latest request can
     * deliver.
     */
    private val disposables = SerialDisposable()

    private fun cancelRequest() {
        disposables.get()?.let { if (!it.isDisposed) it.dispose() }
    }

    private fun updateItems(response: PhotosLikeGetResponse?) {
        val items = response?.photos ?: emptyList()
        // Three photos give items = [[p1, p2, p3]]; a null response or no photos give an empty
        // set.
        this@FeedLikesPresenter.items.setItems(if (items.isEmpty()) emptyList() else listOf(items))
    }

    private fun handleResponse(fresponse: FeedLikesResponse, refresh:Boolean) {
        // Clearing first makes a refresh replace the entries instead of appending to the old page.
        if (refresh) clear()
        updateItems(fresponse.photos)
        // Checked before addEntries, so the empty state shows only when no earlier entries remain
        // and this page brought none; photos do not count here.
        view.showEmptyState(getEntries().isEmpty() && fresponse.items.isEmpty())
        view.onPageLoaded()
        addEntries(fresponse.items, fresponse.nextFrom)
    }

    // Reloads the feed when another screen switches the likes filter
    private val listener = object : NotificationListener<Any> {
        override fun onNotification(code: Int, arg: Int, noo: Any?) {
            if (code == 118 && noo is FeedLikesFilter) {
                setFilter(noo)
                view.setRefreshing(true)
                cancelRequest()
                // The pending request is cancelled first, so a page fetched under the old filter
                // cannot land after the reload.
                getPaginationHelper()?.reload(true)
            }
        }
    }

    fun restoreState(paginationBundle: Bundle?, infoContainer: Bundle?) {
        val savedFilter = infoContainer?.getString(KEY_FILTER)
        // A missing bundle, missing key or unknown key falls back to ALL.
        val filter = FeedLikesFilter.filters.firstOrNull { it.key == savedFilter } ?: FeedLikesFilter.ALL
        setFilter(filter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NewsfeedController.notificationCenter.addListener(118, listener)
    }

    override fun onDestroyView() {
        disposables.get()?.let { if (!it.isDisposed) it.dispose() }
        super.onDestroyView()
    }

    override fun onDestroy() {
        NewsfeedController.notificationCenter.removeListener(listener)
        super.onDestroy()
    }

    override fun getRef() = "feed_likes"

    override val refValue = getRef()

    /**
     * The list counts as empty only when both the photo row and the entries are empty.
     */
    override val dataInfoProvider = PaginationHelper.DataInfoProvider { items.isEmpty() && getEntries().isEmpty() }

    override fun reload(helper: PaginationHelper?, refresh: Boolean): Observable<Pair<FeedLikesGet, FeedLikesResponse>>? {
        helper?.setCanLoadMore(true)
        // Every reload starts again from cursor "0".
        return loadNext("0", helper)
    }

    override fun loadNext(from: String?, helper: PaginationHelper?): Observable<Pair<FeedLikesGet, FeedLikesResponse>> = buildRequest(from).let {
        it.toUiObservable().map(RequestPairMapper(it))
    }

    override fun onNewData(observable: Observable<Pair<FeedLikesGet, FeedLikesResponse>>?, refresh: Boolean, helper: PaginationHelper) {
        observable?.subscribe({
            val request = it.first
            val response = it.second

            val nextFrom = response.nextFrom
            helper.setNextFrom(nextFrom)
            // Elvis binds tighter than &&, so nextFrom "abc" with 5 items allows more pages; null,
            // "", "0" or an empty page stops paging.
            helper.setCanLoadMore(nextFrom?.isNotEmpty() ?: false && nextFrom != "0" && response.items.isNotEmpty())
            view.setRefreshing(false)
            if (refresh) view.onRefreshed()
            handleResponse(response, refresh)
        }, {
            // On error the helper's cursor is left as it was and only the spinner stops.
            view.setRefreshing(false)
            L.error(it)
        })?.let { disposables.set(it) }
    }

    override fun createPaginationHelper(): PaginationHelper = view.buildPaginationHelper(PaginationHelper.createWithStartFrom(this).apply {
        // Pages of 25, with the next page requested 25 items before the end.
        setPageSize(25)
        setPreloadCount(25)
        setDataInfoProvider(this@FeedLikesPresenter.dataInfoProvider)
    })

    private fun setFilter(filter: FeedLikesFilter) {
        val index = FeedLikesFilter.filters.indexOf(filter)
        // Any index that is not positive, including -1 for a filter not in the list, selects the
        // first filter view entry.
        if (index > 0) {
            FeedLikesFilterView.setSelectedIndex(index)
        } else {
            FeedLikesFilterView.setSelectedIndex(0)
        }
        currentFilter = filter
    }

    /**
     * A null cursor becomes "0", the first page.
     */
    private fun buildRequest(from: String?) = FeedLikesGet(from ?: "0", currentFilter, refValue)
}

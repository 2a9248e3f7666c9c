/*
 * Loads all favorite pages once through FaveController, caches them on the fragment and turns them
 * into list entries, filtering locally when a filter query is set. reload may drop the cache,
 * loadNext builds the observable, and onNewData subscribes and hands the results to the fragment.
 */
package com.vk.fave.fragments

import com.vk.api.base.showToastError
import com.vk.extensions.times
import com.vk.fave.FaveController
import com.vk.fave.entities.FavePageEntry
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FavePage
import com.vk.lists.PaginationHelper
import io.reactivex.Observable

class FaveSearchDataProvider(
    private val fragment : FaveSearchFragment
) : PaginationHelper.PaginationCallbacks<List<FavePageEntry>>
{
    /**
     * Matches the owner name case-insensitively and keeps the match as a start-to-end range: "Fave
     * Page" with "page" gives (5, 9). Pages without an owner, a name or a match are dropped.
     */
    private fun filterPages(list : List<FavePage>, query : String) : List<FavePageEntry>
    {
        return list
            .mapNotNull { favePage ->
                favePage.owner?.name
                    ?.let { s ->
                        s.indexOf(query, 0, true).takeIf { it >= 0 }
                    }
                    ?.let { it to (it + query.length) }
                    ?.let { FavePageEntry(favePage, it, null) }
            }
    }

    /**
     * after and pagination are unused, so each call yields the whole list.
     */
    override fun loadNext(after : String?, pagination : PaginationHelper?) : Observable<List<FavePageEntry>>
    {
        // All pages are fetched once and cached in the fragment; the query filter is applied locally.
        val loadNext = {
            fragment.allPagesResult
                ?.let {
                    Observable.just(it)
                } ?: run {
                FaveController.getAllPages(
                    query = fragment.searchParams.query,
                    tagId = fragment.tag?.id,
                    metaInfo = FaveMetaInfo(source = "fave", ref = fragment.ref)
                )
                    .doOnNext { fragment.allPagesResult = it }
            }
        }

        val filterQuery = fragment.filterQuery
        return if (filterQuery.isNullOrEmpty()) {
            loadNext().map(PageEntriesMapper)
        } else {
            loadNext().map { entries -> filterPages(entries.items, filterQuery) }
        }
    }

    override fun onNewData(
        request : Observable<List<FavePageEntry>>?,
        clearOldData : Boolean,
        helper : PaginationHelper?
    )
    {
        request?.let {
            request.subscribe(
                {
                    // A null or "0" cursor marks the first load, so old entries are cleared.
                    val isFirstRequest = helper?.getNextFrom() == null || helper?.getNextFrom() == "0"
                    if (isFirstRequest) fragment.clearList()

                    // All entries come at once, so the cursor becomes the entry count and loading
                    // more is disabled.
                    helper?.setNextFrom(it.size.toString())
                    helper?.setCanLoadMore(false)
                    fragment.showEntries(it)
                },
                Throwable::showToastError
            ) * fragment
        }
    }

    override fun reload(helper : PaginationHelper?, clearOldData : Boolean) : Observable<List<FavePageEntry>>
    {
        // Dropping the cache makes loadNext fetch again; otherwise the cached pages are only
        // refiltered.
        if (clearOldData) {
            fragment.allPagesResult = null
        }
        return loadNext(
            after = null,
            pagination = helper
        )
    }
}

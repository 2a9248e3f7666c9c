/*
 * Feeds a paged list in EntriesListPresenter: the helper from createPaginationHelper calls reload
 * for the first page and loadNext with the saved cursor after that, both request through load, and
 * onNewData applies each page.
 */
package com.vk.newsfeed.presenters

import com.vk.discover.NewsEntriesContainer
import com.vk.lists.PaginationHelper
import com.vk.log.L
import com.vk.newsfeed.contracts.EntriesListContract
import com.vtosters.lite.api.newsfeed.NewsfeedCustomGet
import io.reactivex.Observable

/** Pages a custom news feed (newsfeed.getCustom) of one source, ten posts a page. */
class NewsfeedCustomPresenter(
    private val view: EntriesListContract.View,
    private val source: String
) : EntriesListPresenter(view), PaginationHelper.PaginationCallbacks<NewsEntriesContainer> {

    override fun getRef(): String = "feed_custom"

    override fun createPaginationHelper(): PaginationHelper =
        view.buildPaginationHelper(PaginationHelper.createWithStartFrom(this).setPageSize(PAGE))

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<NewsEntriesContainer> = load(null)

    override fun loadNext(startFrom: String?, helper: PaginationHelper): Observable<NewsEntriesContainer> = load(startFrom)

    override fun onNewData(observable: Observable<NewsEntriesContainer>?, isReload: Boolean, helper: PaginationHelper) {
        // On reload the old rows are cleared only once the new page arrives, so the list stays
        // filled until then; a failed request is only logged.
        observable?.subscribe({ page ->
            if (isReload) clear()
            helper.setNextFrom(page.info.nextFrom)
            // A null or empty next cursor ends paging; a page with nextFrom "abc" allows a later
            // loadNext("abc").
            helper.setCanLoadMore(!page.info.nextFrom.isNullOrEmpty())
            addEntries(page.items, getRef())
        }, L::error)
    }

    /**
     * reload passes null, which is sent as the starting cursor "0".
     */
    private fun load(startFrom: String?) = NewsfeedCustomGet(startFrom ?: "0", source, PAGE, 0, getRef()).toUiObservable()

    companion object {
        private const val PAGE = 10
    }
}

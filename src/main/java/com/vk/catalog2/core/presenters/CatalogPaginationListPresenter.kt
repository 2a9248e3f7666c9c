package com.vk.catalog2.core.presenters

import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelper.PaginationCallbacks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter which keeps PaginationHelper and do pagination
 */
abstract class CatalogPaginationListPresenter<T> : PaginationCallbacks<T> {

    /**
     * Null until a subclass creates it; reload does nothing before that.
     */
    var paginationHelper: PaginationHelper? = null
        protected set

    protected val disposables: CompositeDisposable = CompositeDisposable()

    var holder: CatalogPaginatedListViewHolder? = null
        protected set

    /**
     * Paging and search both go through fetchPage, with only one of startFrom or query set.
     */
    override fun loadNext(startFrom: String?, helper: PaginationHelper): Observable<T> =
        fetchPage(startFrom = startFrom)

    override fun reload(helper: PaginationHelper, shouldClear: Boolean): Observable<T> =
        fetchPage()
            .run {
                // Clearing happens per emission, just before new items arrive, so old items stay
                // visible until the response succeeds.
                if (shouldClear) doOnNext { clear() }
                else this
            }

    fun search(query: String): Observable<T> =
        fetchPage(query)

    fun reload() {
        paginationHelper?.reload()
    }

    /**
     * Fetch a page of items
     */
    abstract fun fetchPage(query: String? = null, startFrom: String? = null): Observable<T>

    /**
     * Remove all items
     */
    abstract fun clear()

    /**
     * Attach the view holder
     */
    abstract fun attach(holder: CatalogPaginatedListViewHolder)

    /**
     * Detach the view holder
     */
    abstract fun detach(holder: CatalogPaginatedListViewHolder)
}

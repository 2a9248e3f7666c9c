package com.vk.catalog2.core.presenters

import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelper.ItemsProvider
import com.vk.lists.PaginationHelper.PaginationCallbacks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter which keeps PaginationHelper and do pagination
 */
internal abstract class CatalogPaginationListPresenter<T> : PaginationCallbacks<T>,
    ItemsProvider<T> {

    /**
     * Null until a subclass creates it; reload does nothing before that.
     */
    protected var paginationHelper: PaginationHelper? = null

    protected val disposables: CompositeDisposable = CompositeDisposable()

    protected var holder: CatalogPaginatedListViewHolder? = null

    /**
     * Paging and search both go through fetchPage, with only one of page or query set.
     */
    override fun observePage(page: Int, helper: PaginationHelper): Observable<T> =
        fetchPage(page = page)

    override fun observeItems(helper: PaginationHelper, shouldClear: Boolean): Observable<T> =
        fetchPage()
            .run {
                // Clearing happens per emission, just before new items arrive, so old items stay
                // visible until the response succeeds.
                if (shouldClear) doOnNext { clear() }
                else this
            }

    override fun observeSearch(query: String, helper: PaginationHelper): Observable<T> =
        fetchPage(query)

    fun reload() {
        paginationHelper?.reload()
    }

    /**
     * Fetch a page of items
     */
    abstract fun fetchPage(query: String? = null, page: Int? = null): Observable<T>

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

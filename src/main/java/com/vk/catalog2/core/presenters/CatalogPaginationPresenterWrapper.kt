/*
 * Lets a paginated list holder be built around a presenter that forwards page fetching, clearing
 * and new-data handling to another presenter. wrap creates the wrapper and hands it to the holder
 * factory. It then records the resulting holder in wrappedHolder, so later attach and detach calls
 * reach the delegate with that holder instead of their argument.
 */
package com.vk.catalog2.core.presenters

import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder
import com.vk.lists.PaginationHelper
import io.reactivex.Observable

/**
 * Presenter that delegates to another one and passes it the holder created by [wrap]
 */
class CatalogPaginationPresenterWrapper<T>(
    private val delegate: CatalogPaginationListPresenter<T>
) : CatalogPaginationListPresenter<T>() {

    var wrappedHolder: CatalogPaginatedListViewHolder? = null

    override fun fetchPage(query: String?, startFrom: String?): Observable<T> =
        delegate.fetchPage(query, startFrom)

    override fun clear() =
        delegate.clear()

    /**
     * The argument is used only when wrap has not set wrappedHolder.
     */
    override fun attach(holder: CatalogPaginatedListViewHolder) =
        delegate.attach(wrappedHolder ?: holder)

    override fun onNewData(observable: Observable<T>, isReload: Boolean, helper: PaginationHelper) =
        delegate.onNewData(observable, isReload, helper)

    override fun detach(holder: CatalogPaginatedListViewHolder) =
        delegate.detach(wrappedHolder ?: holder)

    companion object WrapperFactory {
        fun <T> wrap(
            presenter: CatalogPaginationListPresenter<T>,
            createHolder: (CatalogPaginationListPresenter<T>) -> CatalogPaginatedListViewHolder
        ): CatalogPaginatedListViewHolder {
            val wrapper = CatalogPaginationPresenterWrapper(presenter)
            val holder = createHolder(wrapper)
            wrapper.wrappedHolder = holder
            return holder
        }
    }
}

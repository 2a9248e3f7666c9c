/*
 * Builds a paged RecyclerView of one owner's documents of one type. PaginationHelper calls the
 * callback's loadNext and reload, which produce pages; onNewData then appends each page to the
 * adapter and folds it into loadedItems. Because reload emits loadedItems whenever it already
 * holds items, documents passed in are shown without a request. Property order matters: adapter
 * must exist before recyclerView, and both before init attaches the helper.
 */
package com.vk.attachpicker.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationList
import com.vk.api.docs.DocsGetRequest
import com.vk.attachpicker.base.AttachPickerActions
import com.vk.attachpicker.base.StreamParcelableSelection
import com.vk.core.fragments.FragmentImpl as BaseFragmentImpl
import com.vk.core.util.ItemClickListener
import com.vk.core.util.Screen
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildAndAttach
import com.vk.lists.decoration.BoundariesSpacesItemDecoration

/**
 * Компонент RecyclerView с документами пользователя
 *
 * @param docType тип документов
 * @param ownerId id пользователя/сообщества, чьи документы будут отображены
 * @param loadedItems уже загруженные данные
 * @param fragment Fragment, в котором размещается этот компонент
 * @param listener слушатель нажатий на документы
 */
internal class AttachDocumentsPage(
    private val docType: Int,
    private val ownerId: Int,
    private var loadedItems: VkPaginationList<Document>,
    selection: StreamParcelableSelection<Document>,
    listener: ItemClickListener<in Document>,
    interfaces: AttachPickerActions<in Document>,
    private val fragment: BaseFragmentImpl
) {
    fun getView(): View = recyclerView

    fun notifyDocumentChanged(document: Document) {
        // Matches on id together with ownerId; if nothing matches, no row is refreshed.
        val index = adapter.list.indexOfFirst { it.id == document.id && it.ownerId == document.ownerId }
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Адаптер списка документов
     */
    private val adapter = AttachDocumentsAdapter(listener, interfaces, selection)

    /**
     * Initialized after adapter because the apply block passes adapter in, and property
     * initializers run in declaration order.
     */
    private val recyclerView =
        RecyclerPaginatedView(fragment.context).apply {
            recyclerView.layoutManager = LinearLayoutManager(fragment.context)
            setItemDecoration(BoundariesSpacesItemDecoration(0, Screen.dp(8)))
            setSwipeRefreshEnabled(false)
            setAdapter(this@AttachDocumentsPage.adapter)
        }

    /**
     * Загрузка страниц документов
     */
    private val callback = object : PaginationHelper.DataProvider<VkPaginationList<Document>> {
        public override fun loadNext(
            offset: Int,
            paginationHelper: PaginationHelper?
        ): io.reactivex.Observable<VkPaginationList<Document>> {
            // Uses the helper's page size, falling back to 30 when there is no helper.
            val count = paginationHelper?.getPageSize() ?: VK_DOCS_PAGE_SIZE
            return DocsGetRequest(ownerId, offset, count, docType).toUiObservable()
        }

        override fun reload(
            paginationHelper: PaginationHelper?,
            refresh: Boolean
        ): io.reactivex.Observable<VkPaginationList<Document>> {
            // An empty cache triggers a request from offset 0; otherwise the cached list is
            // emitted as is.
            return if (loadedItems.items.isEmpty()) {
                loadNext(0, paginationHelper)
            } else {
                io.reactivex.Observable.just(loadedItems)
            }
        }

        override fun onNewData(
            observable: io.reactivex.Observable<VkPaginationList<Document>>?,
            refresh: Boolean,
            paginationHelper: PaginationHelper?
        ) {
            if (observable == null) {
                return
            }

            observable.subscribe(
                {
                    // For example, offset 30 plus 30 items against total 75 gives 60 < 75, so
                    // there is more to load; offset 60 plus 15 gives 75, so loading stops.
                    val hasMoreToLoad = it.items.size + (paginationHelper?.getOffset() ?: 0) < it.total

                    paginationHelper?.setTotalCount(it.total)

                    adapter.appendItems(it.items)

                    if (hasMoreToLoad) {
                        // The next offset equals the number of items now in the adapter.
                        paginationHelper?.setNextOffset(adapter.itemCount)
                    } else {
                        paginationHelper?.setCanLoadMore(false)
                    }

                    // An identity check: when reload emitted loadedItems itself, its items are
                    // already cached and are not appended twice.
                    if (it !== loadedItems) {
                        loadedItems = loadedItems.copy(items = loadedItems.items + it.items)
                    }

                    // Rebuilt so the cache carries the latest total and hasMore.
                    loadedItems = VkPaginationList(loadedItems.items, it.total, it.hasMore)
                },
                { recyclerView.showError() })
        }
    }

    private companion object {
        /**
         * Кол-во элементов на странице
         */
        private const val VK_DOCS_PAGE_SIZE = 30
    }

    init {
        PaginationHelper.createWithOffset(callback).run {
            // Requests the next page when 10 items remain before the end.
            setPreloadCount(10)
            setPageSize(VK_DOCS_PAGE_SIZE)
            buildAndAttach(recyclerView)
        }
    }
}

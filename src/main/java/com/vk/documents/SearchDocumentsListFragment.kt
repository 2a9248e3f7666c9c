/*
 * Document search screen: while the query is empty it pages through the owner's own documents, and
 * otherwise through server search results. Two PaginationHelpers share one paginated view, and
 * setQuery detaches one and attaches the other after clearing the list. Query events from the
 * search view are trimmed, stored in query, and then passed to setQuery. The providers read query
 * both when they make a request and when the results arrive. Owner pages are kept in
 * userDocuments, so going back to an empty query refills the list from memory. Errors from both
 * providers go through a single ErrorHandler.
 */
package com.vk.documents

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationList
import com.vk.api.docs.DocsGetRequest
import com.vk.api.docs.DocsSearch
import com.vk.common.cache.SerializerCache
import com.vk.core.extensions.isNotEmptyText
import com.vk.core.view.search.MilkshakeSearchView
import com.vk.documents.list.DocumentsListFragment
import com.vk.lists.PaginationHelper
import com.vk.lists.buildAndAttach
import com.vk.navigation.Navigator
import com.vk.search.SearchStatsTracker
import com.vtosters.lite.R
import com.vtosters.lite.api.execute.DocsGetTypes
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Puts the base documents list inside a layout with a search bar, and fills it from whichever
 * pagination helper is attached.
 */
class SearchDocumentsListFragment : DocumentsListFragment() {

    private companion object {
        /**
         * Argument key written by Builder.ownerId and read by ownerIdLazy.
         */
        const val OWNER_ID = "ownerId"
    }

    /**
     * Read once, on first access; missing arguments or a missing key both give 0.
     */
    private val ownerIdLazy = lazy {
        arguments?.run {
            getInt(OWNER_ID, 0)
        } ?: 0
    }
    /**
     * Server search provider: each page asks for the current query at the given offset.
     */
    private val searchItemsProviderLazy = lazy {
        object : PaginationHelper.DataProvider<DocsSearch.Result> {
            override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<DocsSearch.Result> {
                // Falls back to a page size of 50, the same size set on the helper in
                // onViewCreated.
                return DocsSearch(query, ownerId, true, offset, searchPaginationHelper?.pageSize ?: 50).toUiObservable()
            }

            override fun reload(helper: PaginationHelper?, isReload: Boolean): Observable<DocsSearch.Result> {
                // A reload starts again from offset 0 with whatever the query is now.
                return loadNext(0, helper)
            }

            override fun onNewData(observable: Observable<DocsSearch.Result>?, isReload: Boolean, helper: PaginationHelper?) {
                addDisposable(observable?.subscribe(Consumer {
                    // A slow response for an earlier query can arrive after the user has typed
                    // more, so results are shown only if their query still matches.
                    if (query != it.query) {
                        // If query changed.
                        return@Consumer
                    }
                    addItems(it.items)
                    setHeaderVisible(true)
                    // Only the first page sets the header position from ownCount; later pages
                    // leave it alone.
                    if (helper?.offset == 0) {
                        setHeaderPosition(it.ownCount)
                    }
                    helper?.setTotalCount(it.total)
                }, errorConsumer) ?: return)
            }
        }
    }
    /**
     * Provider for all of the owner's documents, of every type, used while the query is empty.
     */
    private val userItemsProviderLazy = lazy {
        object : PaginationHelper.DataProvider<VkPaginationList<Document>> {
            override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<VkPaginationList<Document>> {
                return DocsGetRequest(ownerId, offset, helper?.pageSize ?: 50, DocsGetTypes.Type.ALL.id).toUiObservable()
            }

            /**
             * A reload reuses documents already held in memory instead of hitting the network;
             * with none held, it falls back to the serialized cache, and with none stored, to the server.
             */
            override fun reload(helper: PaginationHelper?, isReload: Boolean): Observable<VkPaginationList<Document>> =
               if (userDocuments.isNotEmpty()) {
                    // The flag is true while fewer documents are held than the total, e.g. 50 held
                    // of 120 gives true.
                    Observable.just(VkPaginationList(userDocuments, userDocumentsTotal, userDocuments.size < userDocumentsTotal))
               } else {
                    // The network observable is used only if the cache under "userDocs" completes
                    // without an item.
                    SerializerCache.loadItem<VkPaginationList<Document>>("userDocs", true).switchIfEmpty(loadNext(0, helper))
                }

            override fun onNewData(observable: Observable<VkPaginationList<Document>>?, isReload: Boolean, helper: PaginationHelper?) {
                addDisposable(observable?.subscribe(Consumer {
                    // User documents are only shown while no search query is entered.
                    if (!query.isNotEmptyText()) {
                        // For example, offset 50 with 50 items and a total of 120 gives 100 < 120,
                        // so more remain; offset 100 with 20 items gives 120, so none remain.
                        val hasMore = it.items.size + (helper?.offset ?: 0) < it.total
                        helper?.setTotalCount(it.total)
                        // A reload with documents already held got its items from userDocuments
                        // itself, so adding them again would duplicate them; first loads and next
                        // pages are appended.
                        if (!isReload || userDocuments.isEmpty()) {
                            userDocuments.addAll(it.items)
                            userDocumentsTotal = it.total
                        }
                        addItems(it.items)
                        if (hasMore) {
                            // More pages are allowed only while the fragment is still added to its
                            // activity.
                            helper?.setCanLoadMore(isAdded)
                        } else {
                            helper?.setCanLoadMore(false)
                        }
                    }
                }, errorConsumer) ?: return)
            }
        }
    }
    /**
     * Both providers' subscriptions share this error path; ErrorHandler needs the fragment to get
     * strings and the activity.
     */
    private val errorConsumerLazy = lazy { Consumer<Throwable>(ErrorHandler(this)) }

    private val errorConsumer by errorConsumerLazy
    private val searchItemsProvider by searchItemsProviderLazy
    private val userItemsProvider by userItemsProviderLazy
    private val ownerId: Int by ownerIdLazy

    /**
     * Every owner page loaded while the query was empty; setQuery does not clear it, so it
     * outlives a search and serves later reloads.
     */
    private val userDocuments = ArrayList<Document>()

    /**
     * Server total that goes with userDocuments, used when the list is rebuilt from memory.
     */
    private var userDocumentsTotal: Int = 0
    /**
     * Latest trimmed query; it is set before setQuery runs, so the providers already see the new
     * value.
     */
    private var query: String = ""
    /**
     * Both helpers exist only between onViewCreated and onDestroyView, which is why every use is
     * null-safe.
     */
    private var userPaginationHelper: PaginationHelper? = null
    private var searchPaginationHelper: PaginationHelper? = null

    private lateinit var searchView: MilkshakeSearchView

    /**
     * Clearing the items and scrolling to the top first keeps results from the old source out of
     * the new list.
     */
    private fun setQuery(text: String) {
        clear()
        getPaginatedView()?.recyclerView?.scrollToPosition(0)
        // Blank or whitespace-only text counts as empty and switches back to the owner's
        // documents.
        if (TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0) {
            searchPaginationHelper?.detach()
            userPaginationHelper?.attach(getPaginatedView()!!, true, false, 0)
        } else {
            userPaginationHelper?.detach()
            searchPaginationHelper?.attach(getPaginatedView()!!, false, false, 0)
            // The explicit reload fetches the first page for the new query, since this helper was
            // built with setReloadOnBind(false).
            searchPaginationHelper?.setCanLoadMore(true)
            searchPaginationHelper?.reload()
        }
    }

    /**
     * Logs a tap together with the current query and the list position.
     */
    override fun trackDocumentClick(document: Document, position: Int) {
        SearchStatsTracker.track(
            SearchStatsTracker.Action.TAP,
            query,
            position,
            "document",
            document.id,
            "documents"
        )
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frameView = inflater.inflate(R.layout.search_with_navigation_view, parent, false)
        val listWrapper = super.onCreateView(inflater, parent, savedInstanceState)!!
        // ScrollingViewBehavior keeps the list below the search layout's app bar and ties it to
        // the bar's scrolling.
        listWrapper.setLayoutParams(CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT).apply {
            behavior = AppBarLayout.ScrollingViewBehavior()
        })
        searchView = frameView.findViewById<MilkshakeSearchView>(R.id.searchView)
        // Index 1 places the list after the container's first child.
        frameView.findViewById<ViewGroup>(R.id.content).addView(listWrapper, 1)
        return frameView
    }

    override fun onDestroyView() {
        // Both helpers are detached and dropped before the base view is torn down, so neither
        // keeps a reference to the destroyed view.
        userPaginationHelper?.detach()
        userPaginationHelper = null
        searchPaginationHelper?.detach()
        searchPaginationHelper = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchView.apply {
            setOnBackClickListener {
                activity?.onBackPressed()
            }
            setVoiceInputEnabled(true)
            // Each event is trimmed and stored in query before setQuery, so the reload triggered
            // there requests the new text.
            observeQueryChangeEvents(200L)
                    .map(QueryTextMapper())
                    .doOnNext(Consumer {
                        this@SearchDocumentsListFragment.query = it
                    })
                    .subscribe(Consumer {
                        this@SearchDocumentsListFragment.setQuery(it)
                    })
            setHint(R.string.search)
        }
        // Built with reload on bind turned off, so it loads nothing until setQuery calls reload.
        searchPaginationHelper = PaginationHelper.createWithOffset(searchItemsProvider)
                .setPageSize(50)
                .setReloadOnBind(false)
                .setPreloadCount(10)
                .buildAndAttach(getPaginatedView()!!)
        // Attached after the search helper; it serves the list while the query is empty.
        userPaginationHelper = PaginationHelper.createWithOffset(userItemsProvider)
                .setPageSize(50)
                .setPreloadCount(10)
                .buildAndAttach(getPaginatedView()!!)

        view.findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.documents)
    }

    /**
     * Navigator that opens this screen; without an ownerId call, the owner defaults to 0.
     */
    class Builder : Navigator(SearchDocumentsListFragment::class.java) {
        fun ownerId(ownerId: Int): Builder {
            args.putInt(SearchDocumentsListFragment.OWNER_ID, ownerId)
            return this
        }
    }
}

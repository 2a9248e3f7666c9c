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
import com.vk.lists.b
import com.vk.navigation.Navigator
import com.vk.search.SearchStatsTracker
import com.vtosters.lite.R
import com.vtosters.lite.api.execute.DocsGetTypes
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class SearchDocumentsListFragment : DocumentsListFragment() {

    private companion object {
        const val OWNER_ID = "ownerId"
    }

    private val ownerIdLazy = lazy {
        arguments?.run {
            getInt(OWNER_ID, 0)
        } ?: 0
    }
    private val searchItemsProviderLazy = lazy {
        object : PaginationHelper.DataProvider<DocsSearch.a> {
            override fun a(offset: Int, helper: PaginationHelper?): Observable<DocsSearch.a> {
                // The page size comes from the search helper and falls back to 50 while that
                // helper is not yet created.
                return DocsSearch(query, ownerId, true, offset, searchPaginationHelper?.c() ?: 50).d()
            }

            override fun a(helper: PaginationHelper?, isReload: Boolean): Observable<DocsSearch.a> {
                return a(0, helper)
            }

            override fun a(observable: Observable<DocsSearch.a>?, isReload: Boolean, helper: PaginationHelper?) {
                d(observable?.subscribe(Consumer {
                    // Responses can arrive after the text has changed; results for a stale query
                    // are dropped so they never mix into the current list.
                    if (query != it.d) {
                        // If query changed.
                        return@Consumer
                    }
                    g(it.a)
                    x0(true)
                    // The total is reported only for the first page, when the helper's offset is
                    // still zero.
                    if (helper?.a() == 0) {
                        r0(it.b)
                    }
                    helper?.a(it.e)
                }, errorConsumer) ?: return)
            }
        }
    }
    private val userItemsProviderLazy = lazy {
        object : PaginationHelper.DataProvider<VkPaginationList<Document>> {
            override fun a(offset: Int, helper: PaginationHelper?): Observable<VkPaginationList<Document>> {
                return DocsGetRequest(ownerId, offset, helper?.c() ?: 50, DocsGetTypes.Type.ALL.id).toObservable()
            }

            /**
             * A reload reuses documents already held in memory instead of hitting the network;
             * with none held, it falls back to the serialized cache.
             */
            override fun a(helper: PaginationHelper?, isReload: Boolean): Observable<VkPaginationList<Document>> =
               if (userDocuments.isNotEmpty()) {
                    Observable.just(VkPaginationList(userDocuments, userDocumentsTotal, userDocuments.size < userDocumentsTotal))
               } else {
                    SerializerCache.a<VkPaginationList<Document>>("userDocs", true)
                }

            override fun a(observable: Observable<VkPaginationList<Document>>?, isReload: Boolean, helper: PaginationHelper?) {
                d(observable?.subscribe(Consumer {
                    // User documents are only shown while no search query is entered.
                    if (!query.isNotEmptyText()) {
                        // More pages exist when the items received plus the current offset are
                        // still below the reported total, e.g. 50 + 50 < 120.
                        val hasMore = it.u1().size + (helper?.a() ?: 0) < it.v1()
                        helper?.a(it.v1())
                        // Documents are appended on page loads, but a reload keeps the held copy
                        // unless it is empty, so replayed items are not added twice.
                        if (!isReload || userDocuments.isEmpty()) {
                            userDocuments.addAll(it.u1())
                            userDocumentsTotal = it.v1()
                        }
                        g(it.u1())
                        if (hasMore) {
                            helper?.b(P4())
                        } else {
                            helper?.b(false)
                        }
                    }
                }, errorConsumer) ?: return)
            }
        }
    }
    private val errorConsumerLazy = lazy { ErrorHandler(this) }

    private val errorConsumer by errorConsumerLazy
    private val searchItemsProvider by searchItemsProviderLazy
    private val userItemsProvider by userItemsProviderLazy
    private val ownerId: Int by ownerIdLazy

    private val userDocuments = ArrayList<Document>()

    private var userDocumentsTotal: Int = 0
    private var query: String = ""
    private var userPaginationHelper: PaginationHelper? = null
    private var searchPaginationHelper: PaginationHelper? = null

    private lateinit var searchView: MilkshakeSearchView

    /**
     * The list is cleared and scrolled to the top first, so results from the previous mode never
     * stay visible.
     */
    private fun setQuery(text: String) {
        clear()
        R4()?.recyclerView?.scrollToPosition(0)
        // Blank or whitespace-only text shows the user's own documents; any other text stops that
        // helper and starts a search from offset zero.
        if (TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0) {
            searchPaginationHelper?.j()
            userPaginationHelper?.a(R4()!!, true, false, 0)
        } else {
            userPaginationHelper?.j()
            searchPaginationHelper?.a(R4()!!, true, false, 0)
            searchPaginationHelper?.b(true)
            searchPaginationHelper?.h()
        }
    }

    override fun a(document: Document, position: Int) {
        SearchStatsTracker.a(
            SearchStatsTracker.Action.TAP,
            query,
            position,
            "document",
            document.a,
            "documents"
        )
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frameView = inflater.inflate(R.layout.search_with_navigation_view, parent, false)
        val listWrapper = super.onCreateView(inflater, parent, savedInstanceState)!!
        listWrapper.setLayoutParams(CoordinatorLayout.LayoutParams(-1, -1).apply {
            behavior = AppBarLayout.ScrollingViewBehavior()
        })
        searchView = frameView.findViewById<MilkshakeSearchView>(R.id.searchView)
        frameView.findViewById<ViewGroup>(R.id.content).addView(listWrapper, 1)
        return frameView
    }

    override fun onDestroyView() {
        // Both helpers are released with the view, since they were bound to its recycler.
        userPaginationHelper?.j()
        userPaginationHelper = null
        searchPaginationHelper?.j()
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
            // Text changes are debounced by 200 ms; the query is stored before setQuery runs so
            // the providers' stale-result checks compare against it.
            a(200L)
                    .map(QueryTextMapper())
                    .doOnNext(Consumer {
                        this@SearchDocumentsListFragment.query = it
                    })
                    .subscribe(Consumer {
                        this@SearchDocumentsListFragment.setQuery(it)
                    })
            setHint(R.string.search)
        }
        // Both helpers attach to the same recycler and swap in setQuery; the search helper starts
        // disabled until a query is entered.
        searchPaginationHelper = PaginationHelper.a(searchItemsProvider)
                .c(50)
                .b(false)
                .b(10)
                .b(R4()!!)
        userPaginationHelper = PaginationHelper.a(userItemsProvider)
                .c(50)
                .b(10)
                .b(R4()!!)

        view.findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.documents)
    }

    class Builder : Navigator(SearchDocumentsListFragment::class.java) {
        fun ownerId(ownerId: Int): Builder {
            // Stored under the key that ownerIdLazy reads back, which falls back to 0 when the
            // argument is absent.
            O0.putInt(SearchDocumentsListFragment.OWNER_ID, ownerId)
            return this
        }
    }
}

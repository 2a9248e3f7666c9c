/*
 * Shows one owner's documents of one type as a paged list, fetched in pages of 50 through
 * docs.get, and can start from a page passed in the fragment arguments. FragmentBuilder writes the
 * arguments, and onCreate reads the passed page into preloadedItems. onViewCreated then builds a
 * PaginationHelper whose data provider either replays that cached page or asks the server. Each
 * page that arrives is shown, moves the helper's offset or stops paging, and is added to the
 * cache. reload() drops the cache so the next first-page request goes to the network.
 */
package com.vk.documents

import android.os.Bundle
import android.view.View
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationList
import com.vk.api.docs.DocsGetRequest
import com.vk.core.ui.v.UiTrackingScreen
import com.vk.documents.list.DocumentsListFragment
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import com.vk.stat.scheme.SchemeStat
import com.vtosters.lite.api.execute.DocsGetTypes
import com.vtosters.lite.fragments.documents.DocumentStatListener
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class TypedDocumentsListFragment : DocumentsListFragment(), DocumentStatListener {
    /**
     * Read once on first use; this throws if the fragment has no arguments, and an absent key
     * gives 0.
     */
    private val ownerId: Int by lazy { arguments!!.getInt(NavigatorKeys.OWNER_ID, 0) }

    /**
     * Falls back to the ALL type when the builder set none; it also picks the tracked screen.
     */
    val typeId: Int by lazy { arguments!!.getInt(NavigatorKeys.TYPE_ID, DocsGetTypes.Type.ALL.id) }

    /**
     * Holds the first page plus every page appended after it, so a reload can answer from it
     * instead of calling the server.
     */
    private var preloadedItems: VkPaginationList<Document>? = null

    private var paginationHelper: PaginationHelper? = null

    /**
     * Each arrived page sets this to true; reload() restarts the helper only while it is true.
     */
    private var loading: Boolean = false

    /**
     * Records that reload() was called, so a later onCreate ignores the passed page and
     * onViewCreated drops it.
     */
    private var preloadHandled: Boolean = false

    private val dataProvider: PaginationHelper.DataProvider<VkPaginationList<Document>> by lazy {
        object : PaginationHelper.DataProvider<VkPaginationList<Document>> {
            override fun loadNext(offset: Int, pagination: PaginationHelper?): Observable<VkPaginationList<Document>> {
                // The page size comes from the helper, with 50 used when no helper is given.
                return DocsGetRequest(ownerId, offset, pagination?.getPageSize() ?: COUNT_PER_PAGE, typeId).toUiObservable()
            }

            override fun reload(pagination: PaginationHelper?, fromStart: Boolean): Observable<VkPaginationList<Document>> {
                // A from-start reload always reaches the server, because the cache is cleared and
                // paging is reopened first.
                if (fromStart) {
                    paginationHelper?.setCanLoadMore(true)
                    preloadedItems = null
                }

                // Otherwise the cache is replayed when it holds items or has a null list; an empty
                // cached list falls through to a request at offset 0.
                return if (preloadedItems != null && (preloadedItems?.items == null || preloadedItems?.items?.isNotEmpty() == true)) {
                    Observable.just(preloadedItems!!)
                } else {
                    loadNext(0, pagination)
                }
            }

            override fun onNewData(
                req: Observable<VkPaginationList<Document>>?,
                fromStart: Boolean,
                pagination: PaginationHelper?
            ) {
                req?.subscribe(Consumer { documentsResponse ->
                    loading = true
                    preloadHandled = false
                    val currentSize = pagination?.getOffset() ?: 0
                    // Example: total 120, offset 50 and 50 items gives 100 < 120, so the next
                    // offset becomes the adapter's item count; at offset 100 with 20 items, 120 <
                    // 120 is false and paging stops.
                    val hasMore = documentsResponse.items.size + currentSize < documentsResponse.total
                    pagination?.setTotalCount(documentsResponse.total)
                    if (fromStart) {
                        setItems(documentsResponse.items)
                    } else {
                        addItems(documentsResponse.items)
                    }

                    if (hasMore) {
                        pagination?.setNextOffset(getItemCount())
                    } else {
                        pagination?.setCanLoadMore(false)
                    }

                    // A from-start page is stored only when nothing is cached yet; later pages are
                    // always appended.
                    if (!fromStart || preloadedItems == null) {
                        // When the cache's list is null this does nothing, and the next line falls
                        // back to a new list holding this page.
                        (preloadedItems?.items as? ArrayList)?.addAll(documentsResponse.items)

                        val oldItems = preloadedItems?.items ?: ArrayList(documentsResponse.items)
                        preloadedItems = VkPaginationList(oldItems, documentsResponse.total, documentsResponse.hasMore)
                    }
                }, Consumer {
                    // A failed request only marks the list view as failed; the cache and offset
                    // stay as they were.
                    getPaginatedView()?.showError()
                })
            }
        }
    }

    fun reload() {
        // If this runs before the view exists, the flag makes onCreate and onViewCreated skip the
        // passed page; once a page has loaded, the helper is restarted directly.
        preloadHandled = true
        // The cached first page may hold what changed (a deleted document), so the reload asks the server.
        preloadedItems = null
        if (loading) {
            paginationHelper?.reload()
        }
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(value: Boolean) {
        loading = value
    }

    override fun trackDocumentClick(document: Document, position: Int) {

    }

    /**
     * Maps typeId to the analytics screen; any id outside the listed types reports NOWHERE.
     */
    override fun fillScreenInfo(receiver: UiTrackingScreen) {
        val event: SchemeStat.EventScreen

        with(typeId) {
            event = when {
                this == DocsGetTypes.Type.ALL.id -> SchemeStat.EventScreen.DOCS_ALL
                this == DocsGetTypes.Type.TEXTS.id -> SchemeStat.EventScreen.DOCS_TEXT
                this == DocsGetTypes.Type.ARCHIVES.id -> SchemeStat.EventScreen.DOCS_ARCHIVES
                this == DocsGetTypes.Type.GIFS.id -> SchemeStat.EventScreen.DOCS_GIFS
                this == DocsGetTypes.Type.IMAGES.id -> SchemeStat.EventScreen.DOCS_IMAGES
                this == DocsGetTypes.Type.MUSIC.id -> SchemeStat.EventScreen.DOCS_AUDIOS
                this == DocsGetTypes.Type.VIDEOS.id -> SchemeStat.EventScreen.DOCS_VIDEOS
                this == DocsGetTypes.Type.EBOOKS.id -> SchemeStat.EventScreen.DOCS_EBOOKS
                this == DocsGetTypes.Type.OTHERS.id -> SchemeStat.EventScreen.DOCS_OTHERS
                else -> SchemeStat.EventScreen.NOWHERE
            }
        }

        receiver.screen = event
    }

    /**
     * Each setter writes a key that the lazy properties, onCreate or onViewCreated read back;
     * unset keys fall back to owner 0, type ALL and swipe refresh on.
     */
    class FragmentBuilder : Navigator(TypedDocumentsListFragment::class.java) {
        fun withPreloadedItems(items: VkPaginationList<Document>?): FragmentBuilder {
            args.putParcelable(ARG_PRELOADED_ITEMS, items)
            return this
        }

        fun withTypeId(id: Int): FragmentBuilder {
            args.putInt(NavigatorKeys.TYPE_ID, id)
            return this
        }

        fun withOwnerId(id: Int): FragmentBuilder {
            args.putInt(NavigatorKeys.OWNER_ID, id)
            return this
        }

        fun withoutSwipeRefresh(): FragmentBuilder {
            args.putBoolean(ARG_SWIPE_REFRESH, false)
            return this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!preloadHandled) {
            // Throws if the fragment was created without arguments.
            preloadedItems = arguments!!.getParcelable(ARG_PRELOADED_ITEMS)
        }
    }

    override fun onDestroyView() {
        // Detaching and clearing the helper lets the next onViewCreated attach a fresh one to the
        // new view.
        paginationHelper?.detach()
        paginationHelper = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swipe refresh stays on unless withoutSwipeRefresh was used.
        val isSwipeRefreshAllowed = arguments?.getBoolean(ARG_SWIPE_REFRESH, true) ?: true
        getPaginatedView()?.setSwipeRefreshEnabled(isSwipeRefreshAllowed)

        if (preloadHandled) {
            // A reload was requested, so the preloaded page is discarded
            preloadedItems = null
        }
        // Ten items remain when the next page starts loading (50 / 5). Binding asks for the first
        // page: the preloaded one when kept, else docs.get.
        val builder = PaginationHelper.createWithOffset(dataProvider)
            .setPreloadCount(COUNT_PER_PAGE / 5)
            .setPageSize(COUNT_PER_PAGE)
            .setReloadOnBind(true)
            .apply {
                preloadedItems?.let { items ->
                    if (items.hasMore) {
                        // With 30 preloaded items and more on the server, the helper starts
                        // loading at offset 30; a null list starts at 0.
                        setStartOffset(items.items?.size ?: 0)
                    }
                }
            }

        paginationHelper = PaginationHelperExt.buildAndAttach(builder, getPaginatedView()!!)
        // When the preloaded page is everything there is, paging is closed after attaching, so
        // scrolling requests nothing more.
        preloadedItems?.let { items ->
            if (!items.hasMore) {
                paginationHelper?.setCanLoadMore(false)
            }
        }
    }

    fun ensureItemVisible(position: Int) {
        val index = indexOfDocument(position)
        val count = getItemCount()
        // Scrolls only when the index lies from 0 up to one less than the item count; otherwise
        // nothing happens.
        if (index >= 0 && count > index) {
            getPaginatedView()?.recyclerView?.scrollToPosition(index)
        }
    }

    private companion object {
        private const val ARG_PRELOADED_ITEMS = "preloaded"

        private const val ARG_SWIPE_REFRESH = "swipeRefresh"

        /**
         * Used both as the request count and as the helper's page size.
         */
        private const val COUNT_PER_PAGE = 50
    }
}

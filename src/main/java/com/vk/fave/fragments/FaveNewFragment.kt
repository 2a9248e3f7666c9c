/*
 * Shows saved items as a paginated list: showEntries converts each response item into a news entry
 * and hands it to the presenter, which fills the list adapter. The list is stacked between a
 * divider adapter and an empty-state adapter inside one merge adapter, and an observer on that
 * merge adapter adds or clears the empty row as items come and go. Source, tag and type travel in
 * the fragment arguments, which presenter.onCreate reads. onCreate must run before
 * getOrCreateMergeAdapter, because the divider adapter is created there and is lateinit.
 */
package com.vk.fave.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.CardItemDecorator
import com.vk.core.ui.Provider
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.ui.v.UiTrackingScreen
import com.vk.core.ui.v.j.UiTracking
import com.vk.core.util.Screen
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.extensions.setBackgroundAttr
import com.vk.fave.FaveController
import com.vk.fave.FaveConverter
import com.vk.fave.FaveEntryActionsMenuBuilder
import com.vk.fave.FaveUtils
import com.vk.fave.entities.FaveEntries
import com.vk.fave.entities.FaveEmptyEntry
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FaveItemsResponse
import com.vk.fave.entities.FaveSource
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import com.vk.fave.fragments.adapters.FaveDividerAdapter
import com.vk.fave.fragments.adapters.FaveEmptyAdapter
import com.vk.fave.fragments.adapters.FaveNewMergeAdapter
import com.vk.fave.fragments.contracts.FaveBaseView
import com.vk.fave.fragments.contracts.FaveNewPresenter
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.lists.SimpleAdapter
import com.vk.navigation.Navigator
import com.vk.newsfeed.EntriesListFragment
import com.vk.stat.scheme.SchemeStat.EventScreen

class FaveNewFragment : EntriesListFragment<FaveNewPresenter>(), FaveBaseView<FaveItemsResponse>, UiTracking {
    /**
     * Each builder call stores one argument: the source as its enum name under "source", the tag
     * under "fave_tag" and the type under "fave_type", all read by presenter.onCreate(arguments).
     */
    class FaveNewBuilder : Navigator(FaveNewFragment::class.java) {
        fun withSource(source: FaveSource): FaveNewBuilder {
            this.args.putString("source", source.name)
            return this
        }

        fun withTag(tag: FaveTag): FaveNewBuilder {
            this.args.putParcelable("fave_tag", tag)
            return this
        }

        fun withType(type: FaveType): FaveNewBuilder {
            this.args.putSerializable("fave_type", type)
            return this
        }
    }

    // Re-evaluates the empty state whenever items are inserted or removed
    private inner class AdapterChangeObserver : RecyclerView.AdapterDataObserver() {
        /**
         * Detaching during the update keeps any notification raised by emptyAdapter.setItems from
         * calling back into this method while it runs.
         */
        private fun resubscribeAndRefresh() {
            mergeAdapter?.unregisterAdapterDataObserver(this)
            updateEmptyState()
            mergeAdapter?.registerAdapterDataObserver(this)
        }

        /**
         * Only inserts and removals re-check the empty state; item changes and moves leave it as
         * it is.
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            this.resubscribeAndRefresh()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            this.resubscribeAndRefresh()
        }
    }

    private val emptyAdapter = FaveEmptyAdapter()
    private var mergeAdapter: FaveNewMergeAdapter? = null
    private lateinit var dividerAdapter: FaveDividerAdapter
    private val adapterObserver = AdapterChangeObserver()
    /**
     * When the paginated view switches to its empty state, its empty view is filled from the
     * current type, tag and last result count.
     */
    private val uiStateCallbacks: AbstractPaginatedView.UiStateCallbacks = object: AbstractPaginatedView.UiStateCallbacks() {
        override fun onShowEmpty() {
            paginatedView()?.emptyView?.let {
                FaveUtils.setupEmptyView(
                        it,
                        presenter.faveType,
                        presenter.tag,
                        presenter.lastResult?.count)
            }
        }
    }

    /**
     * False while the fragment has no activity.
     */
    private val isTabletLayout: Boolean
        get() = activity?.let{Screen.isTablet(it)} ?: false

    /**
     * False when the presenter has no type yet.
     */
    private val isConvertibleType: Boolean
        get() = presenter.faveType?.let{ FaveConverter.isPostOrPodcast(it) } ?: false

    /**
     * Returns a factory rather than a decorator, so the decorator is built against whatever
     * adapter the RecyclerView holds. A PaginatedRecyclerAdapter is unwrapped first, and the
     * adapter that remains must implement Provider or the cast throws.
     */
    private fun createWhiteDecorator(): ((recyclerView: RecyclerView, scrollingByDrag: Boolean) -> CardItemDecorator) {
        return {rv, scrt ->
            var adapter = rv.adapter

            if(adapter is PaginatedRecyclerAdapter<*>)
                adapter = adapter.wrappedAdapter

            val res = rv.resources

            CardItemDecorator(res, adapter as Provider, rv.layoutManager, scrt, VKThemeHelper.resolveColor(2130968725), 0F)
        }

    }

    /**
     * Emptiness is judged by listAdapter alone, so divider rows never count. With 0 list items the
     * empty adapter gets one FaveEmptyEntry; with 3 items it gets an empty list and the row
     * disappears. The fourth argument is true only when a tag filter is set.
     */
    private fun updateEmptyState() {
        val noEntries = listAdapter().itemCount == 0

        val emptyText = FaveController.emptyTitleProvider.getTitleRes(presenter.faveType, 0)

        val emptyTitleModel = listOf<FaveEmptyEntry>(FaveEmptyEntry("", this.getString(emptyText), VKThemeHelper.resolveResId(2130968616), presenter.tag != null, false))
        emptyAdapter.setItems(if (noEntries) emptyTitleModel else emptyList())
    }

    override fun clearDividers() {
        // Replaces any dividers with a single blank FaveEntries item.
        dividerAdapter.setItems(listOf(FaveEntries()))
    }

    override fun onFavePageRemoved(page: FavePage) {
        super<FaveBaseView>.onFavePageRemoved(page)
    }

    override fun refresh() {
        this.paginatedView()?.reload()
    }

    override fun scrollToTop(): Boolean {
        this.recyclerView()?.scrollToPosition(0)
        return true
    }

    override fun bindEventScreen(screen: UiTrackingScreen) {
        // Falls back to NOWHERE when no type is set.
        screen.screen = this.presenter.faveType?.toEventScreen() ?: EventScreen.NOWHERE
    }

    override fun onFavePageAdded(page: FavePage) {
        super<FaveBaseView>.onFavePageAdded(page)
    }

    /**
     * Items that createEntry maps to null are dropped. On reset the presenter is cleared before
     * loading, so the new entries replace the old ones instead of being appended.
     */
    override fun showEntries(entries: FaveItemsResponse, reset: Boolean) {
        val newsfeedEntries = entries.items.mapNotNull { FaveConverter.createEntry(it, true) }
        if (reset) {
            presenter.clear()
        }
        presenter.onEntriesLoaded(newsfeedEntries, null)
    }

    override fun refreshEmptyView() {
        paginatedView()?.emptyView?.let {
            // Refreshes the empty view only while it is visible, since 0 is View.VISIBLE.
            if (0 == it.visibility)
                FaveUtils.setupEmptyView(it, presenter.faveType, presenter.tag, presenter.lastResult?.count)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(arguments)
        // Must follow presenter.onCreate, because isConvertibleType reads the type the presenter
        // takes from the arguments.
        dividerAdapter = FaveDividerAdapter(!isConvertibleType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        paginatedView()?.setUiStateCallbacks(uiStateCallbacks)
        paginatedView()?.let {
            it.setBackgroundAttr(2130968725)
        }
        return view
    }

    override fun createPresenter(): FaveNewPresenter {
        return FaveNewPresenter(this)
    }

    override fun createContentView(inflater: LayoutInflater, viewGroup: ViewGroup?): View {
        return inflater.inflate(2131558848, viewGroup, false)
    }

    override fun createItemDecorator(): ((recyclerView: RecyclerView, scrollingByDrag: Boolean) -> CardItemDecorator)? {
        // Posts and podcasts, and tablet layouts, get no card decorator.
        return if (this.isConvertibleType || isTabletLayout) null else createWhiteDecorator()
    }

    /**
     * Built once and cached, so the observer is registered only once. The order of the calls sets
     * the row order: dividers first, then the entries, then the empty row.
     */
    override fun getOrCreateMergeAdapter(): SimpleAdapter<*, RecyclerView.ViewHolder> {
        var mergeAdapter = mergeAdapter
        if (mergeAdapter == null) {
            mergeAdapter = FaveNewMergeAdapter()
            mergeAdapter.a(this.dividerAdapter)
            mergeAdapter.a(this.listAdapter())
            mergeAdapter.a(this.emptyAdapter)
            mergeAdapter.registerAdapterDataObserver(this.adapterObserver)
        }
        this.mergeAdapter = mergeAdapter
        return mergeAdapter
    }

    /**
     * Opens the clicked entry, passing the presenter's section reference and source as meta info.
     */
    override fun onEntryClicked(item: NewsEntry) = presenter.openFavable(activity, item, FaveMetaInfo(presenter.getSectionRef(), presenter.source))

    override fun showEntryActionsMenu(view: View, newsEntry: NewsEntry) {
        FaveEntryActionsMenuBuilder.show(view, newsEntry, presenter)
    }
}

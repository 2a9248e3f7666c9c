/*
 * Builds the friends catalog screen: an auto-hiding toolbar and animated search header above a
 * switchable body that shows a pager of catalog sections, search results, an error view or a
 * progress view. Header callbacks (search icon, back, voice, query text) drive setState, which
 * forwards to the switch holder. The switch holder gets this class as its listener, and
 * onStateChanged keeps the header mode, keyboard, toolbar hiding and analytics in line with the
 * new state. createView binds the presenter and subscribes to analytics, and release undoes both.
 */
package com.vk.catalog2.core.holders.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import friends.catalog.search.api.FriendsCatalogSearchRequestFactory
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.api.SearchRequestFactory
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.cache.CatalogSerializerCache
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogStatesViewHolder
import com.vk.catalog2.core.holders.common.CatalogVh
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.ErrorStateVh
import com.vk.catalog2.core.holders.common.HidingToolbarVh
import com.vk.catalog2.core.holders.common.OnConfigurationChangeListener
import com.vk.catalog2.core.holders.common.ProgressVh
import com.vk.catalog2.core.holders.containers.ErrorCatalogVhState as SwitchCatalogErrorState
import com.vk.catalog2.core.holders.containers.ProgressCatalogVhState as SwitchCatalogInitState
import com.vk.catalog2.core.holders.containers.SearchCatalogVhState as SwitchCatalogSearchState
import com.vk.catalog2.core.holders.containers.CatalogVhState as SwitchCatalogState
import com.vk.catalog2.core.holders.containers.SwitchCatalogVh
import com.vk.catalog2.core.holders.containers.SwitchCatalogVhState
import com.vk.catalog2.core.holders.containers.VerticalListVh
import com.vk.catalog2.core.holders.containers.ViewPagerVh
import com.vk.catalog2.core.holders.headers.AnimSearchQueryVh
import com.vk.catalog2.core.holders.headers.ToolbarVh
import com.vk.catalog2.core.presenters.CatalogCatalogPresenter
import com.vk.catalog2.core.presenters.CatalogReorderingPresenter
import com.vk.catalog2.core.presenters.CatalogSectionPresenter
import com.vk.catalog2.core.w.e.CatalogAnalyticsEvent
import com.vk.catalog2.core.y.d.SearchResultsVh
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.core.utils.VoiceUtils
import com.vk.lists.PaginationHelper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class FriendsCatalogVh(
    fragment: FragmentImpl,
    configuration: CatalogConfiguration,
    private val params: CatalogEntryPointParams,
    title: String,
    isRoot: Boolean
) : CatalogVh, CatalogScrollableViewHolder, OnConfigurationChangeListener, SwitchCatalogVh.StateListener,
    CatalogStatesViewHolder {

    companion object {

        /**
         * Builds the search body; the section presenter, its pagination helper and the vertical
         * list all share one request factory, and pagination is enabled without a forced reload.
         */
        private fun createSearchResults(
            configuration: CatalogConfiguration,
            requestFactory: SearchRequestFactory,
            params: CatalogEntryPointParams
        ): SearchResultsVh {
            val reorderingPresenter = CatalogReorderingPresenter(params.commandsBus)
            val section = CatalogSectionPresenter(
                requestFactory, configuration.responseTransformer, params, reorderingPresenter, false, null
            )
            val paginationHelperBuilder = PaginationHelper.createWithStartFrom(section)
            return SearchResultsVh(
                requestFactory = requestFactory,
                sectionPresenter = section,
                listVh = VerticalListVh(
                    configuration, paginationHelperBuilder, section, params,
                    layoutId = LayoutIds.catalog_list_vertical_with_appbar_behaviour
                ),
                forceReload = false,
                usePagination = true,
                analyticsHelper = params.analyticsHelper
            )
        }

    }

    private val toolbar: ToolbarVh = ToolbarVh(
        params.onClickListener, params.commandsBus, title, LayoutIds.catalog_toolbar_friends, !isRoot
    )
    /**
     * Properties initialize in declaration order, so this must stay above searchResults, which
     * reads it on the next line.
     */
    private val requestFactory = FriendsCatalogSearchRequestFactory(configuration.parser)
    private val searchResults = createSearchResults(configuration, requestFactory, params)
    private val viewPager = ViewPagerVh(configuration, params)
    private val progress = ProgressVh()
    /**
     * Catalog data is cached under the "friends_catalog_data" key so the serializer cache keeps it
     * separate from other catalogs.
     */
    private val presenter = CatalogCatalogPresenter(
        configuration, params.commandsBus, null, CatalogSerializerCache("friends_catalog_data")
    )
    /**
     * The error view's retry action refreshes the same presenter that loads the catalog.
     */
    private val errorState = ErrorStateVh(this) { presenter.refresh() }
    /**
     * Ignored unless the fragment is resumed; otherwise it switches to search and replays the
     * header's current text, or an empty query if there is no search view yet. The lambda reads
     * searchQueryVh, declared below, which is fine because it runs only after construction.
     */
    private val onSearchIconClicked: () -> Unit = {
        if (fragment.isResumed) {
            setState(SwitchCatalogSearchState)
            searchResults.onQueryChanged(searchQueryVh.searchView()?.query ?: "")
        }
    }
    /**
     * Leaves search if it is active, otherwise closes the fragment; it always returns true, so the
     * back press counts as handled.
     */
    private val onBackPressed: () -> Boolean = {
        if (!exitSearch()) fragment.finish()
        true
    }
    /**
     * Enters search mode before starting voice input, so the recognized text lands in the search
     * body; if voice is unavailable only a toast is shown.
     */
    private val onVoiceSearch: () -> Unit = {
        if (VoiceUtils.isAvailable()) {
            setState(SwitchCatalogSearchState)
            VoiceUtils.startFromFragment(fragment)
        } else {
            ToastUtils.show(StringResources.voice_search_unavailable)
        }
    }
    private val onSearchQueryChanged: (String) -> Unit = {
        searchResults.onQueryChanged(it)
    }
    /**
     * Declared after the four callbacks because it takes them in its constructor.
     */
    private val searchQueryVh = AnimSearchQueryVh(
        onSearchIconClicked, onBackPressed, onVoiceSearch, onSearchQueryChanged
    )
    private val switchCatalog = SwitchCatalogVh(viewPager, searchResults, errorState, progress, this)
    /**
     * The toolbar and search header hide together as the switchable body scrolls.
     */
    private val hidingToolbar = HidingToolbarVh(
        autoHideViews = listOf<CatalogViewHolder>(toolbar, searchQueryVh),
        scrolledView = switchCatalog
    )
    private var analyticsSubscription: Disposable? = null

    /**
     * Every CatalogAnalyticsEvent on the events bus notifies the analytics helper; with no helper
     * the events are dropped.
     */
    private fun subscribeAnalytics() {
        analyticsSubscription = params.eventsBus.observe()
            .ofType(CatalogAnalyticsEvent::class.java)
            .subscribe(Consumer { params.analyticsHelper?.onAnalyticsEvent() })
    }

    /**
     * The toolbar starts expanded. Binding the presenter is posted, so it runs later on the UI
     * thread after createView has returned, while the progress state is shown at once.
     */
    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val hidingToolbarView = hidingToolbar.createView(inflater, parent, savedInstanceState)
        hidingToolbar.expandToolbar(true, false)
        hidingToolbarView.post {
            presenter.bind(this)
        }
        subscribeAnalytics()
        setState(SwitchCatalogInitState)
        return hidingToolbarView
    }

    override fun bind(block: UIBlock) {
        hidingToolbar.bind(block)
    }

    /**
     * Setting the current state again does nothing, so repeated search clicks don't redo the
     * switch.
     */
    override fun setState(state: SwitchCatalogState) {
        if (switchCatalog.getState() == state) return
        switchCatalog.setState(state)
    }

    override fun getState(): SwitchCatalogState {
        return switchCatalog.getState()
    }

    override fun showError(error: Throwable) {
        setState(SwitchCatalogErrorState(error))
    }

    /**
     * Leaving search clears the query and hides the keyboard. The search view stays disabled while
     * the initial progress state shows, and toolbar auto-hiding is off during search so the search
     * field stays visible.
     */
    override fun onStateChanged(newState: SwitchCatalogState) {
        val searchActive = newState is SwitchCatalogSearchState
        if (!searchActive) searchQueryVh.searchView()?.apply {
            clearQuery()
            hideKeyboard()
        }
        searchQueryVh.setSearchMode(searchActive)
        searchQueryVh.searchView()?.isEnabled = newState !is SwitchCatalogInitState
        hidingToolbar.setHidingEnabled(!searchActive, true)
        params.analyticsHelper?.onSearchStateChanged(searchActive)
    }

    /**
     * Scrolls search results while searching, or the pager in the catalog state; in error or
     * progress states nothing scrolls.
     */
    override fun scrollToTop() {
        searchResults.takeIf { getState() is SwitchCatalogSearchState }?.apply { scrollToTop() }
            ?: viewPager.takeIf { getState() is SwitchCatalogVhState }?.apply { scrollToTop() }
    }

    /**
     * Returns true only when it actually left search, which lets the back handler choose between
     * leaving search and finishing.
     */
    fun exitSearch(): Boolean {
        if (switchCatalog.getState() !is SwitchCatalogSearchState) return false
        setState(SwitchCatalogVhState)
        return true
    }

    override fun onSwitchToSection(query: String) {
        switchCatalog.onSwitchToSection(query)
    }

    override fun onConfigurationChanged() {
        hidingToolbar.onConfigurationChanged()
    }

    /**
     * Unbinds the presenter and disposes the analytics subscription; clearing the field lets a
     * later createView subscribe again.
     */
    override fun release() {
        presenter.unbind()
        hidingToolbar.release()
        analyticsSubscription?.dispose()
        analyticsSubscription = null
    }

}

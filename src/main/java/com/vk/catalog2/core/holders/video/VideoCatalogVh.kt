/*
 * Builds and drives the video catalog screen, which has a toolbar with a search bar and tabs, a
 * switcher between the tabbed catalog, search results, error and progress, and a search-parameters
 * panel wrapping all of it. State changes go through setState into the SwitchCatalogVh, which
 * reports back through onStateChanged. There the search bar, the tabs and the parameters panel
 * adjust to the new state. The screen starts in the loading state, and the presenter binds only
 * once the view's posted task runs. The host fragment must forward pause, resume, voice results,
 * back presses and configuration changes.
 */
package com.vk.catalog2.core.holders.video

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.api.SearchRequestFactory
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogStatesViewHolder
import com.vk.catalog2.core.holders.common.CatalogVh
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.ErrorStateVh
import com.vk.catalog2.core.holders.common.HidingToolbarVh
import com.vk.catalog2.core.holders.common.OnConfigurationChangeListener
import com.vk.catalog2.core.holders.common.ProgressVh
import com.vk.catalog2.core.holders.containers.SwitchCatalogVh
import com.vk.catalog2.core.holders.containers.CatalogVhState as SwitchCatalogVhBaseState
import com.vk.catalog2.core.holders.containers.ErrorCatalogVhState as SwitchCatalogVhErrorState
import com.vk.catalog2.core.holders.containers.ProgressCatalogVhState as SwitchCatalogVhLoadingState
import com.vk.catalog2.core.holders.containers.SearchCatalogVhState as SwitchCatalogVhSearchState
import com.vk.catalog2.core.holders.containers.SwitchCatalogVhState
import com.vk.catalog2.core.holders.containers.TabLayoutVh
import com.vk.catalog2.core.holders.containers.VerticalListVh
import com.vk.catalog2.core.holders.containers.ViewPagerVh
import com.vk.catalog2.core.holders.headers.CatalogSearchQueryViewHolder
import com.vk.catalog2.core.holders.headers.MilkshakeSearchQueryVh
import com.vk.catalog2.core.holders.headers.SearchQueryVh
import com.vk.catalog2.core.presenters.CatalogCatalogPresenter
import com.vk.catalog2.core.presenters.CatalogReorderingPresenter
import com.vk.catalog2.core.presenters.CatalogSectionPresenter
import com.vk.catalog2.core.y.d.SearchParamsViewHolder
import com.vk.catalog2.core.y.d.SearchResultsVh
import com.vk.catalog2.video.VideoCatalogSearchRequestFactory
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.core.utils.VoiceUtils
import com.vk.lists.PaginationHelper

class VideoCatalogVh(impl: FragmentImpl, configuration: CatalogConfiguration, params: CatalogEntryPointParams) :
    CatalogViewHolder, CatalogVh, OnConfigurationChangeListener, SwitchCatalogVh.StateListener, CatalogStatesViewHolder {

    /**
     * Wires one section presenter into the reorderer, the pagination helper and the vertical list,
     * so paging, reordering and the list all share the same search section.
     */
    private fun createSearchResults(
        configuration: CatalogConfiguration,
        factory: SearchRequestFactory,
        params: CatalogEntryPointParams
    ): SearchResultsVh {
        val reorderer = CatalogReorderingPresenter(params.commandsBus)
        val sectionPresenter = CatalogSectionPresenter(factory, configuration.responseTransformer, params, reorderer, false, null)
        val paginationHelper = PaginationHelper.createWithStartFrom(sectionPresenter)
        return SearchResultsVh(
            factory,
            sectionPresenter,
            VerticalListVh(configuration, paginationHelper, sectionPresenter, params, layoutId = LayoutIds.catalog_list_vertical_with_appbar_behaviour)
        )
    }

    /**
     * Sends a local broadcast carrying the show flag to receivers registered for this action
     * within the app.
     */
    private fun sendNavigationShadowEvent(show: Boolean) {
        val intent = Intent("show_hide_navigation_shadow_event")
        intent.putExtra("show", show)
        LocalBroadcastManager.getInstance(AppContextHolder.appContext).sendBroadcast(intent)
    }

    /**
     * One instance feeds both the search results and, through its searchParams, the parameters
     * panel, so both work on the same parameters.
     */
    private val searchRequestFactory =
        VideoCatalogSearchRequestFactory(configuration.parser)

    private val presenter: CatalogCatalogPresenter =
        CatalogCatalogPresenter(
            configuration,
            params.commandsBus,
            null
        )

    /**
     * The retry action on the error view reloads through the presenter.
     */
    private val errorVh = ErrorStateVh(this, { presenter.refresh() })
    private val progressVh = ProgressVh()
    private val viewPagerVh = ViewPagerVh(configuration, params)

    private val tabLayoutVh = TabLayoutVh(viewPagerVh)
    private val searchResultsVh = createSearchResults(configuration, searchRequestFactory, params)

    /**
     * These callbacks read stateHolder and searchParamsVh, which are declared further down. They
     * are safe only because they run after construction, not while the fields are being
     * initialized.
     */
    private val searchQueryVh: CatalogSearchQueryViewHolder = MilkshakeSearchQueryVh(SearchQueryVh(
        StringResources.video_search_hint,
        { sectionId ->
            if (impl.isResumed) {
                searchResultsVh.onQueryChanged(sectionId)
                setState(SwitchCatalogVhSearchState)
            }
        },
        {
            // Back from the search bar first leaves search state. Only when nothing was handled
            // does it finish the fragment.
            if (!handleBack())
                impl.finish()
            true
        },
        {
            if (VoiceUtils.isAvailable()) {
                setState(SwitchCatalogVhSearchState)
                VoiceUtils.startFromFragment(impl)
            } else {
                ToastUtils.show(StringResources.voice_search_unavailable)
            }
        },
        {
            searchParamsVh.showParams()
        },
        { query ->
            if (stateHolder.getState() is SwitchCatalogVhSearchState) {
                searchResultsVh.onQueryChanged(query)
            }
        }
    ))

    /**
     * Holds the four content holders and reports each switch back to this class as its
     * StateListener.
     */
    private val stateHolder: CatalogStatesViewHolder = SwitchCatalogVh(
        viewPagerVh,
        searchResultsVh,
        errorVh,
        progressVh,
        this,
        LayoutIds.catalog_root_vh_layout_no_behaviour
    )
    private val toolbarVh = HidingToolbarVh(listOf(searchQueryVh, tabLayoutVh), stateHolder)

    /**
     * The pagination lookup uses !!, so it throws if the search results have no paginated view
     * when the panel asks for one.
     */
    private val searchParamsVh: SearchParamsViewHolder = VideoSearchParamsVh(
        toolbarVh,
        { searchResultsVh.getPaginatedView()!! },
        { searchResultsVh.refreshList() },
        searchRequestFactory.searchParams
    )

    init {
        // Each time the panel is shown or hidden, the search bar is refreshed, and the navigation
        // shadow is hidden while the panel is visible.
        searchParamsVh.setOnVisibilityChangedListener {
            searchQueryVh.updateSearchState(
                stateHolder.getState() is SwitchCatalogVhSearchState,
                searchParamsVh.hasParams()
            )
            sendNavigationShadowEvent(!it)
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root view comes from the parameters panel, which wraps the toolbar and the switched
        // content.
        val view = searchParamsVh.createView(layoutInflater, parent, savedInstanceState)

        // Posting defers binding until after createView returns and the loading state below is
        // set.
        view.post { presenter.bind(this) }

        if (Screen.isTablet()) {
            searchQueryVh.applyTabletMode()
        }

        // Loading disables the search view through onStateChanged until another state arrives.
        setState(SwitchCatalogVhLoadingState)

        return view
    }

    override fun release() {
        presenter.unbind()
        toolbarVh.release()
    }

    fun handleVoiceResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null result, such as one for a different request, is ignored.
        VoiceUtils.getResult(requestCode, resultCode, data)?.let {
            searchQueryVh.setQuery(it)
        }
    }

    override fun bind(block: UIBlock) {
        toolbarVh.bind(block)
    }

    override fun setState(state: SwitchCatalogVhBaseState) {
        // Repeating the current state is a no-op, so listeners are not notified twice. For
        // example, two loading calls switch only once.
        if (state == stateHolder.getState()) return
        stateHolder.setState(state)
    }

    override fun showError(e: Throwable) {
        setState(SwitchCatalogVhErrorState(e))
    }

    override fun onStateChanged(state: SwitchCatalogVhBaseState) {
        val search = state is SwitchCatalogVhSearchState
        // Leaving search clears focus and hides the keyboard after a 50 ms delay.
        if (!search) {
            searchQueryVh.searchView?.let {
                it.clearQueryFocus()
                it.hideKeyboardDelayed(50)
            }
        }

        // The search bar hides only for errors and is disabled only while loading.
        searchQueryVh.run {
            when (state) {
                is SwitchCatalogVhErrorState -> hide()
                else -> show()
            }.also {
                searchView?.setEnabled(state !is SwitchCatalogVhLoadingState)
            }
        }

        tabLayoutVh.run {
            // Tabs show only for the plain catalog state and hide during search, loading and
            // error.
            when (state) {
                is SwitchCatalogVhState -> show()
                else -> hide()
            }
        }

        searchParamsVh.onSearchStateChanged(search)
    }

    override fun onSwitchToSection(sectionId: String) = stateHolder.onSwitchToSection(sectionId)

    override fun getState(): SwitchCatalogVhBaseState = stateHolder.getState()

    /**
     * Returns true when back was consumed by leaving search, which resets the search bar with no
     * params flag.
     */
    fun handleBack(): Boolean {
        return if (stateHolder.getState() is SwitchCatalogVhSearchState) {
            setState(SwitchCatalogVhState)
            searchQueryVh.updateSearchState(false, false)
            true
        } else {
            false
        }
    }

    /**
     * Only the view pager takes part in pause and resume.
     */
    fun onPause() {
        viewPagerVh.onPause()
    }

    fun onResume() {
        viewPagerVh.onResume()
    }

    override fun onConfigurationChanged() {
        toolbarVh.onConfigurationChanged()
    }
}

/*
 * Builds a music catalog screen that swaps among a tabbed section pager, search results, a
 * progress view and an error view. The init block wires a search header whose callbacks put the
 * screen into search state and pass the query to the search results; a hiding toolbar wraps the
 * header and tabs above the switcher. The switcher holds the current state and reports each change
 * back through onStateChanged, which shows or hides the header and tabs. The last query is kept so
 * touches on the results can record it as a suggestion. createView must run before the presenter
 * is bound and before any state is shown.
 */
package com.vk.catalog2.core.holders.music

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.api.SearchRequestFactory
import com.vk.catalog2.core.api.music.CatalogGetAudioSearchRequestFactory
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogStatesViewHolder
import com.vk.catalog2.core.holders.common.CatalogVh
import com.vk.catalog2.core.holders.common.ErrorStateVh
import com.vk.catalog2.core.holders.common.HidingToolbarVh
import com.vk.catalog2.core.holders.common.OnConfigurationChangeListener
import com.vk.catalog2.core.holders.common.ProgressVh
import com.vk.catalog2.core.holders.containers.CatalogVhState
import com.vk.catalog2.core.holders.containers.ErrorCatalogVhState
import com.vk.catalog2.core.holders.containers.ProgressCatalogVhState
import com.vk.catalog2.core.holders.containers.SearchCatalogVhState
import com.vk.catalog2.core.holders.containers.SwitchCatalogVh
import com.vk.catalog2.core.holders.containers.SwitchCatalogVhState
import com.vk.catalog2.core.holders.containers.VerticalListVh
import com.vk.catalog2.core.holders.containers.ViewPagerVh
import com.vk.catalog2.core.holders.headers.CatalogSearchQueryViewHolder
import com.vk.catalog2.core.holders.headers.MilkshakeSearchQueryVh
import com.vk.catalog2.core.holders.headers.SearchQueryVh
import com.vk.catalog2.core.presenters.CatalogCatalogPresenter
import com.vk.catalog2.core.presenters.CatalogReorderingPresenter
import com.vk.catalog2.core.presenters.CatalogSectionPresenter
import com.vk.catalog2.core.y.d.SearchResultsVh
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.core.utils.VoiceUtils
import com.vk.lists.PaginationHelper
import com.vk.music.suggestions.MusicSuggestionModel

class MusicCatalogVh(
    fragment: FragmentImpl,
    config: CatalogConfiguration,
    params: CatalogEntryPointParams,
    factory: CatalogGetAudioSearchRequestFactory,
    private val suggestionModel: MusicSuggestionModel,
    private val initialQuery: String?
) : CatalogVh, CatalogScrollableViewHolder, OnConfigurationChangeListener, View.OnTouchListener, SwitchCatalogVh.StateListener, CatalogStatesViewHolder {

    /**
     * Last query sent to the search results; onTouch records it as a suggestion, so it starts
     * empty until a search happens.
     */
    private var query = ""
    /**
     * Set only by search(); cleared when the text changes while already in search state, so a
     * later edit is not tied to the earlier source.
     */
    private var searchSource: String? = null

    /**
     * Assigned at the end of init; the header callbacks that use it only run after construction,
     * so it is set by then.
     */
    private lateinit var hidingToolbarVh: HidingToolbarVh
    private lateinit var switchCatalogVh: CatalogStatesViewHolder
    private val tabLayoutVh: MusicTabLayoutVh
    private val viewPagerVh: ViewPagerVh
    private val searchResultsVh: SearchResultsVh
    private val searchQueryVh: CatalogSearchQueryViewHolder
    private val progressVh: ProgressVh
    private val errorStateVh: ErrorStateVh
    /**
     * The retry lambda of errorStateVh refers to this before it is assigned in init; this works
     * because the lambda only runs on a later retry.
     */
    private lateinit var catalogPresenter: CatalogCatalogPresenter

    init {
        viewPagerVh = ViewPagerVh(config, params)

        searchResultsVh = createSearchResults(config, factory, params)

        // The header callbacks are, in order: text entered, close, voice input, an unused slot,
        // and text changed while searching.
        searchQueryVh = MilkshakeSearchQueryVh(SearchQueryVh(
            StringResources.music_hint_search,
            { query ->
                if (fragment.isResumed) {
                    // Ignored unless the fragment is resumed; otherwise this switches to search,
                    // stores the query and expands the toolbar.
                    setState(SearchCatalogVhState)
                    this.query = query
                    searchResultsVh.onQueryChanged(query, searchSource)
                    hidingToolbarVh.expandToolbar(true, true)
                }
            },
            {
                // Close first leaves search if it is active; only outside search does it finish
                // the fragment. It always reports the event as handled.
                if (!cancelSearch()) {
                    fragment.finish()
                }
                true
            },
            {
                // When voice input is available, old results are cleared and search state is
                // entered before recognition starts, so onActivityResult finds the screen in
                // search state.
                if (VoiceUtils.isAvailable()) {
                    searchResultsVh.clearSearch()
                    setState(SearchCatalogVhState)
                    VoiceUtils.startFromFragment(fragment)
                } else {
                    ToastUtils.show(StringResources.voice_search_unavailable)
                }
            },
            null,
            { query ->
                if (switchCatalogVh.state is SearchCatalogVhState) {
                    // Only reacts while already in search state; in any other state text changes
                    // are dropped here.
                    searchSource = null
                    searchResultsVh.onQueryChanged(query, searchSource)
                }
            }
        ))

        errorStateVh = ErrorStateVh(this) { catalogPresenter.refresh() }

        catalogPresenter = CatalogCatalogPresenter(config, params.commandsBus, null)

        tabLayoutVh = MusicTabLayoutVh(viewPagerVh)
        progressVh = ProgressVh()
        // This object is passed as the state listener, so every state change made through the
        // switcher reaches onStateChanged.
        switchCatalogVh = SwitchCatalogVh(viewPagerVh, searchResultsVh, errorStateVh, progressVh, this@MusicCatalogVh)
        // The header and tab layout sit in the collapsing toolbar above whichever view the
        // switcher shows.
        hidingToolbarVh = HidingToolbarVh(listOf(searchQueryVh, tabLayoutVh), switchCatalogVh)
    }

    /**
     * Builds a paginated vertical list for search: the reordering presenter and the section
     * presenter share the entry point's commands bus, and the list uses a layout with app-bar
     * scroll behaviour.
     */
    private fun createSearchResults(
        config: CatalogConfiguration,
        factory: SearchRequestFactory,
        params: CatalogEntryPointParams
    ): SearchResultsVh {
        val reorderingPresenter = CatalogReorderingPresenter(params.commandsBus)
        val sectionPresenter = CatalogSectionPresenter(
            factory,
            config.responseTransformer,
            params,
            reorderingPresenter,
            false,
            null
        )

        val builder = PaginationHelper.createWithStartFrom(sectionPresenter)
        val verticalListVh = VerticalListVh(config, builder, sectionPresenter, params, layoutId = LayoutIds.catalog_list_vertical_with_appbar_behaviour)
        return SearchResultsVh(factory, sectionPresenter, verticalListVh)
    }

    override fun scrollToTop() {
        // Scrolls whichever content is showing: the results in search state, else the pager.
        if (switchCatalogVh.state is SearchCatalogVhState) searchResultsVh.scrollToTop() else viewPagerVh.scrollToTop()
    }

    override fun onConfigurationChanged() {
        viewPagerVh.onConfigurationChanged()
        searchResultsVh.onConfigurationChanged()
    }

    /**
     * Reloads only in the two content states; progress and error states do nothing here.
     */
    fun refresh() {
        when (switchCatalogVh.state) {
            is SearchCatalogVhState -> searchResultsVh.refreshList()
            is SwitchCatalogVhState -> catalogPresenter.refresh()
            else -> Unit
        }
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = hidingToolbarVh.createView(inflater, parent, savedInstanceState)

        // Posted so it runs after this method returns, once the initial state below has been set.
        view.post { catalogPresenter.bind(this) }

        if (Screen.isTablet()) {
            searchQueryVh.applyTabletMode()
        }

        searchResultsVh.setOnTouchListener(this)

        // With an initial query the screen opens in search; otherwise it shows progress until the
        // catalog loads.
        initialQuery?.let {
            search(it, null)
            setState(SearchCatalogVhState)
        }

        // Without an initial query the screen starts in progress until the catalog loads.
        if (initialQuery == null) setState(ProgressCatalogVhState)

        return view
    }

    override fun release() {
        catalogPresenter.unbind()
        hidingToolbarVh.release()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Null when no text was recognised for this result.
        val text = VoiceUtils.getResult(requestCode, resultCode, data)

        when (switchCatalogVh.state) {
            // Recognised text runs a search; no text leaves search and shows the tabs again.
            // Outside search state the result is ignored.
            SearchCatalogVhState -> if (text != null) {
                search(text, null)
            } else {
                setState(SwitchCatalogVhState)
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun bind(block: UIBlock) {
        hidingToolbarVh.bind(block)
    }

    override fun onSwitchToSection(targetSectionId: String) {
        switchCatalogVh.onSwitchToSection(targetSectionId)
    }

    override fun getState(): CatalogVhState = switchCatalogVh.state

    override fun setState(state: CatalogVhState) {
        // Skips repeated states so listeners are not notified again for the same state.
        if (switchCatalogVh.state == state) return
        switchCatalogVh.setState(state)
    }

    /**
     * Unlike the typing callback, this also writes the query into the header, for voice and
     * initial queries.
     */
    fun search(query: String, searchSource: String?) {
        this.query = query
        this.searchSource = searchSource
        searchQueryVh.setQuery(query)
        searchResultsVh.onQueryChanged(query, searchSource)
        hidingToolbarVh.expandToolbar(true, true)
    }

    /**
     * Returns whether search was active and has been left; the close callback uses false to finish
     * the fragment.
     */
    fun cancelSearch(): Boolean {
        return if (switchCatalogVh.state is SearchCatalogVhState) {
            setState(SwitchCatalogVhState)
            searchQueryVh.resetSearch(false, false)
            true
        } else {
            false
        }
    }

    /**
     * Runs on every touch event on the results, so the same query can be recorded many times;
     * returning false leaves the touch unconsumed.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        suggestionModel.addSuggestion(query)
        return false
    }

    fun onStop() {
        hidingToolbarVh.onStop()
    }

    override fun showError(e: Throwable) {
        setState(ErrorCatalogVhState(e))
    }

    /**
     * Example: entering progress hides the keyboard but keeps focus, disables the search field and
     * hides the tabs; error hides the whole header; the switch state shows the tabs.
     */
    override fun onStateChanged(state: CatalogVhState) {
        if (state !is SearchCatalogVhState) {
            searchQueryVh.searchView?.run {
                if (state !is ProgressCatalogVhState) {
                    clearFocus()
                }
                hideKeyboard()
            }
        }

        searchQueryVh.apply {
            if (state is ErrorCatalogVhState) {
                hide()
            } else {
                show()
            }

            searchView?.isEnabled = state !is ProgressCatalogVhState
        }

        if (state is SwitchCatalogVhState) {
            tabLayoutVh.show()
        } else {
            tabLayoutVh.hide()
        }
    }
}

/*
 * Builds a music picker for stories from three stacked panels in one container: tabs, a result
 * list for a chosen query, and a search panel, with a dim overlay drawn on top. The list panel
 * loads through its own presenter, whose request factory calls configuration.loadSection with the
 * mutable query field. The search panel is a SearchResultsVh, and its factory sends
 * CatalogGetAudioStorySearch requests. The public methods switch visibility between tabs and one
 * of the other panels, and the showTabsFrom methods report whether they changed anything.
 */
package com.vk.catalog2.core.y.e

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.NestedListTransformer
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.CatalogRequestFactory
import com.vk.catalog2.core.api.SearchRequestFactory
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.requests.CatalogGetAudioStorySearch
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.DimOverlayVh
import com.vk.catalog2.core.holders.containers.TabsOrListVh
import com.vk.catalog2.core.holders.containers.VerticalListVh
import com.vk.catalog2.core.presenters.CatalogReorderingPresenter
import com.vk.catalog2.core.presenters.CatalogSectionPresenter
import com.vk.catalog2.core.y.d.SearchResultsVh
import com.vk.core.extensions.animateFadeIn
import com.vk.core.extensions.animateFadeOut
import com.vk.extensions.isVisible
import com.vk.extensions.setVisible
import com.vk.lists.PaginationHelper
import io.reactivex.Observable

class MusicStorySelectorCatalogVh(
    private val configuration: CatalogConfiguration,
    params: CatalogEntryPointParams,
    enhanced: Boolean
) : CatalogViewHolder {

    /**
     * Only query and nextFrom are passed through; count is ignored, and the parser comes from the
     * owner's configuration.
     */
    private class StorySearchRequestFactory(private val owner: MusicStorySelectorCatalogVh, parser: CatalogParser) :
        SearchRequestFactory(parser) {

        override fun createSearchRequest(query: String, nextFrom: String?, count: Int?): Observable<CatalogResponse<CatalogSection>> =
            CatalogGetAudioStorySearch(owner.configuration.parser, query, nextFrom, "").toUiObservable()
    }

    /**
     * Declared before searchVh because buildSearchVh needs it during construction;
     * owner.configuration is a constructor property, so it is already set.
     */
    private val searchFactory = StorySearchRequestFactory(this, configuration.parser)

    private val searchVh = buildSearchVh(configuration, searchFactory, params, enhanced)

    /**
     * Read by requestFactory each time a load runs, not when the factory is created; it starts
     * empty.
     */
    private var query: String = ""

    private val requestFactory = object : CatalogRequestFactory<CatalogSection> {

        override fun load(
            sectionId: String?,
            startFrom: String?,
            itemsCount: Int?
        ): Observable<CatalogResponse<CatalogSection>> {
            // sectionId and itemsCount are ignored; only the query and the paging cursor affect
            // the request.
            return configuration.loadSection(query, startFrom)
        }
    }

    private val sectionPresenter = CatalogSectionPresenter(
        requestFactory,
        NestedListTransformer(),
        params,
        CatalogReorderingPresenter(params.commandsBus),
        false,
        null
    )

    /**
     * The pagination helper and the list share sectionPresenter, so paging goes through the same
     * requestFactory.
     */
    private val listVh = VerticalListVh(
        configuration,
        PaginationHelper.createWithStartFrom(sectionPresenter),
        sectionPresenter,
        params,
        enhanced
    )

    private val tabsOrList = TabsOrListVh(configuration, params, null)

    private var dimOverlay = DimOverlayVh()

    private var tabsView: View? = null
    private var searchView: View? = null
    private var listView: View? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(LayoutIds.catalog_stories_music_selector, parent, false) as ViewGroup
        val container = root.findViewById<ViewGroup>(ViewIds.content)

        // Each panel is inflated against root but then added to the inner content container. List
        // and search start hidden, so only the tabs show at first.
        tabsView = tabsOrList.createView(inflater, root, savedInstanceState)
        listView = listVh.createView(inflater, root, savedInstanceState).also {
            it.setVisible(false)
        }
        searchView = searchVh.createView(inflater, root, savedInstanceState).also {
            it.setVisible(false)
        }

        container.addView(tabsView)
        container.addView(listView)
        container.addView(searchView)
        // Added last so the overlay sits above all three panels, and fadeIn is started on it right
        // away.
        container.addView(dimOverlay.createView(inflater, parent, savedInstanceState))
        dimOverlay.fadeIn(0)
        return root
    }

    override fun bind(block: UIBlock) {
        // do nothing
    }

    override fun release() {
        tabsOrList.release()
        listVh.release()
        searchVh.release()
    }

    /**
     * Forwards the query to the search holder and switches from tabs to the search panel.
     */
    fun onQueryChanged(query: String) {
        // Hides the tabs but leaves listView as it is.
        tabsView?.setVisible(false)
        searchView?.setVisible(true)
        searchVh.onQueryChanged(query)
    }

    fun setQuery(query: String) {
        // Must be set before reload, because requestFactory reads query at load time. Clearing
        // first removes the previous query's rows.
        this.query = query
        listVh.clearItems()
        sectionPresenter.reload()
        tabsView?.let {
            it.setVisible(false)
        }
        listView?.let {
            it.setVisible(true)
        }
    }

    fun showTabsFromSearch(): Boolean {
        // Acts as a back step: if the search panel is visible, it swaps to the tabs and returns
        // true; otherwise it changes nothing and returns false.
        if (searchView?.isVisible() == true) {
            searchView?.let {
                it.setVisible(false)
            }
            tabsView?.let {
                it.setVisible(true)
            }
            return true
        }
        return false
    }

    fun showTabsFromList(): Boolean {
        // Same back step for the list panel; a caller can try both methods in turn.
        if (listView?.isVisible() == true) {
            listView?.let {
                it.setVisible(false)
            }
            tabsView?.let {
                it.setVisible(true)
            }
            return true
        }
        return false
    }

    fun showDim() {
        dimOverlay.fadeIn()
    }

    fun isListVisible(): Boolean {
        return listView?.isVisible() == true
    }

    /**
     * Animates only the search-to-tabs swap; the list panel is left untouched.
     */
    fun animateHideViews() {
        searchView?.let {
            it.animateFadeOut()
        }
        tabsView?.let {
            it.animateFadeIn()
        }
    }

    fun hideDim() {
        dimOverlay.fadeOut()
    }

    companion object {
        /**
         * The search panel gets its own presenter with configuration.responseTransformer instead
         * of NestedListTransformer, and a list layout with app bar behaviour; SearchResultsVh
         * keeps its defaults, so pagination is on.
         */
        private fun buildSearchVh(
            configuration: CatalogConfiguration,
            factory: SearchRequestFactory,
            params: CatalogEntryPointParams,
            enhanced: Boolean
        ): SearchResultsVh {
            val reorderingPresenter = CatalogReorderingPresenter(params.commandsBus)
            val sectionPresenter = CatalogSectionPresenter(
                factory,
                configuration.responseTransformer,
                params,
                reorderingPresenter,
                false,
                null
            )
            val paginationHelper = PaginationHelper.createWithStartFrom(sectionPresenter)

            // The same factory goes to SearchResultsVh, which writes the query, and to the
            // presenter, which sends the requests.
            return SearchResultsVh(
                factory,
                sectionPresenter,
                VerticalListVh(
                    configuration,
                    paginationHelper,
                    sectionPresenter,
                    params,
                    enhanced,
                    layoutId = LayoutIds.catalog_list_vertical_with_appbar_behaviour
                )
            )
        }
    }
}

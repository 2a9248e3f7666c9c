/*
 * Shows search results by wrapping a VerticalListVh, passing view creation, binding, scrolling and
 * release straight to it. The current query lives on the shared requestFactory: onQueryChanged
 * writes it, clears the list and then calls refreshList, which restarts sectionPresenter.
 * createView must come first, because it captures the tablet helper and the paginated view that
 * the other methods use.
 */
package com.vk.catalog2.core.y.d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.util.build.BuildInfo
import com.vk.catalog2.core.analytics.CatalogAnalyticsHelper
import com.vk.catalog2.core.api.SearchRequestFactory
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.OnConfigurationChangeListener
import com.vk.catalog2.core.holders.containers.VerticalListVh
import com.vk.catalog2.core.presenters.CatalogSectionPresenter
import com.vk.core.ui.TabletUiHelper
import com.vk.lists.RecyclerPaginatedView

open class SearchResultsVh(
    private val requestFactory: SearchRequestFactory,
    private val sectionPresenter: CatalogSectionPresenter,
    private val listVh: VerticalListVh,
    private val usePagination: Boolean = true,
    private val forceReload: Boolean = false,
    private val analyticsHelper: CatalogAnalyticsHelper? = null,
    private val alwaysReload: Boolean = false
) : CatalogViewHolder, CatalogScrollableViewHolder, OnConfigurationChangeListener {

    /**
     * Taken from the list holder in createView; until then onConfigurationChanged does nothing.
     */
    private var tabletHelper: TabletUiHelper? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = listVh.createView(inflater, parent, savedInstanceState)
        tabletHelper = listVh.getTabletUiHelper()
        // The loading state is shown at once, before any results arrive.
        getPaginatedView()?.showLoading()
        return view
    }

    override fun release() {
        listVh.release()
    }

    fun setOnTouchListener(listener: View.OnTouchListener) {
        // Only debug builds throw here; in other builds a call made too early is silently dropped
        // by the ?. below.
        if (BuildInfo.isDebug() && listVh.paginatedView == null) {
            throw RuntimeException("set onTouchListener only after calling createView()")
        }
        listVh.paginatedView?.setRecyclerTouchListener(listener)
    }

    override fun scrollToTop() {
        listVh.scrollToTop()
    }

    override fun bind(block: UIBlock) {
        listVh.bind(block)
    }

    override fun onConfigurationChanged() {
        tabletHelper?.update()
    }

    fun onQueryChanged(query: String, searchQuery: String? = null) {
        // Reloads only when a value actually changes, unless alwaysReload is set. For example,
        // calling ("abc", null) twice in a row triggers a single reload.
        if (requestFactory.searchQuery != searchQuery || requestFactory.query != query || alwaysReload) {
            analyticsHelper?.trackQuery(query)

            requestFactory.searchQuery = searchQuery
            requestFactory.query = query

            // Old results are cleared first, so they never show next to results for the new query.
            listVh.clearItems()
            refreshList()
        }
    }

    fun clearSearch() {
        // Clears only query; searchQuery is kept, and no new load is started.
        requestFactory.query = null
        sectionPresenter.reset()
        listVh.clearItems()
    }

    fun getPaginatedView(): RecyclerPaginatedView? {
        return listVh.paginatedView
    }

    fun refreshList() {
        // With pagination, the presenter is reset and reloaded, and loading is always shown.
        // Without pagination, load(forceReload) runs, and loading shows only when the block list
        // is null or empty.
        if (usePagination) {
            sectionPresenter.reset()
            sectionPresenter.reload()
            getPaginatedView()?.showLoading()
        } else {
            sectionPresenter.load(forceReload)
            if ((sectionPresenter.blockList?.blocks?.size ?: 0) == 0) {
                getPaginatedView()?.showLoading()
            }
        }

        analyticsHelper?.trackListRefresh()
    }
}

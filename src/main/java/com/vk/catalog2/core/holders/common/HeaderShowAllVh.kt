/*
 * Sets up a catalog header whose show-all button opens one of three destinations when tapped.
 * onClick reads the header stored by HeaderVh.bind and picks the first action that is present: the
 * filters action, then the open-screen action, then the show-all action. With filters, the router
 * shows the filters and hands each result to the presenter to load replacement blocks. The
 * subscription from that load is kept in a field until release disposes of it.
 */
package com.vk.catalog2.core.holders.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogRouter
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.actions.UIBlockActionShowFilters
import com.vk.catalog2.core.events.CatalogEventsBus
import com.vk.catalog2.core.w.e.CatalogShowAllEvent
import com.vk.catalog2.core.presenters.CatalogReplacementPresenter
import io.reactivex.disposables.Disposable

class HeaderShowAllVh(
    private val configuration: CatalogConfiguration,
    private val router: CatalogRouter,
    private val presenter: CatalogReplacementPresenter,
    private val bus: CatalogEventsBus,
    @LayoutRes layoutRes: Int = LayoutIds.catalog_header_show_all
) : HeaderVh(layoutRes) {

    /**
     * Subscription from the latest replacement-block load started by the filters callback; it is
     * null before any load and after release.
     */
    private var disposable: Disposable? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.createView(inflater, parent, savedInstanceState)
        view.findViewById<TextView>(ViewIds.show_all_btn).setOnClickListener(wrapClickListener(this))
        return view
    }

    /**
     * HeaderVh.release has an empty body, so skipping super loses nothing; disposing here stops a
     * pending replacement load.
     */
    override fun release() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * Priority example: a header with both filtersAction and showAllAction only shows filters;
     * showAllAction is used only when filtersAction and openScreenAction are both null.
     */
    override fun onClick(v: View?) {
        // A click with no view, and so no context, is ignored.
        val ctx = v?.context ?: return
        // Null until bind has received a UIBlockHeader, and then every click is ignored.
        val header = getHeader()
        if (header != null && v.id == ViewIds.show_all_btn) {
            val showFiltersAction = header.filtersAction
            var catchedAction = false
            if (showFiltersAction != null) {
                catchedAction = true
                showFilters(ctx, showFiltersAction)
            } else {
                val openSectionAction = header.openScreenAction
                if (openSectionAction != null) {
                    catchedAction = true
                    router.openSection(ctx, openSectionAction.screen, "friends")
                }
            }

            if (!catchedAction) {
                val showAllSectionAction = header.showAllAction
                if (showAllSectionAction != null) {
                    val sectionId = showAllSectionAction.sectionId
                    // A header with no title still opens the catalog, with an empty title string.
                    val headerTitle = header.title ?: ""
                    router.openCatalog(ctx, configuration, sectionId, headerTitle)

                    // The event is posted only on the show-all path, after navigation, and carries
                    // the section id and the header's block id.
                    bus.post(CatalogShowAllEvent(configuration, showAllSectionAction.sectionId, header.blockId))
                }
            }
        }
    }

    private fun showFilters(context: Context, action: UIBlockActionShowFilters) {
        // The router calls this lambda with the filter result; each call replaces the stored
        // subscription, which release can dispose of.
        router.showFilters(context, action.filters) { event ->
            disposable = presenter.loadReplacementBlocks(context, event)
        }
    }
}

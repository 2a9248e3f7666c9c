/*
 * Shows the label of the selected sort filter and lets the user pick another one. bind refills a
 * local filter list from the block. onClick opens the router's filter picker. Its callback marks
 * the picked filters, refreshes the label, and starts loading replacement blocks through the
 * presenter. The returned Disposable is kept so that release can cancel the load.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.catalog2.core.CatalogRouter
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.dto.CatalogFilterData
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionShowFilters
import com.vk.catalog2.core.presenters.CatalogReplacementPresenter
import com.vk.catalog2.core.util.markSelected
import io.reactivex.disposables.Disposable

class ActionSortVh(private val router: CatalogRouter, private val presenter: CatalogReplacementPresenter) : CatalogViewHolder, View.OnClickListener {

    /**
     * The holder's own list, cleared and refilled on every matching bind, and handed to the filter
     * picker.
     */
    private val filters = mutableListOf<CatalogFilterData>()
    private var filtersBlock: UIBlockActionShowFilters? = null

    /**
     * Holds the latest replacement load. release disposes it and resets the field to null.
     */
    private var disposable: Disposable? = null

    private lateinit var labelView: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_action_list_item_sort, parent, false)
        labelView = view.findViewById(ViewIds.label)
        view.setOnClickListener(wrapClickListener(this))
        return view
    }

    override fun release() {
        disposable?.dispose()
        disposable = null
    }

    override fun bind(block: UIBlock) {
        if (block is UIBlockActionShowFilters) {
            this.filtersBlock = block
            filters.clear()
            filters.addAll(block.filters)
            updateLabel()
        }
    }

    override fun onClick(view: View?) {
        // A null view gives no context, so the click is ignored.
        val context = view?.context ?: return
        router.showFilters(context, filters) { newFilters ->
            filters.markSelected(newFilters)
            updateLabel()
            // A new load disposes the one before it.
            disposable?.dispose()
            disposable = presenter.loadReplacementBlocks(context, newFilters)
        }
    }

    private fun updateLabel() {
        // Until a UIBlockActionShowFilters has been bound, the label is left as inflated.
        if (filtersBlock != null) {
            // The first selected entry wins. When none is selected the text is set to null, which
            // leaves the label empty.
            val selectedFilter = filters.firstOrNull { it.isSelected }
            labelView.text = selectedFilter?.text
        }
    }
}

package com.vk.catalog2.core.analytics.g

import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.analytics.UIBlockPositionIndex
import com.vk.catalog2.core.ui.CatalogRecyclerViewHolder
import com.vk.core.ui.v.j.h.f.UiViewedTimeChecker

/**
 * Times how long each block of a catalog list stays on screen, keyed by the block's absolute
 * position record, and reports the viewed links through [CatalogUiTimeListener].
 */
class CatalogUiScreenTimeTracker(
    recyclerView: RecyclerView,
    private val positionIndex: UIBlockPositionIndex
) : UiViewedTimeChecker(recyclerView, CatalogUiTimeListener()) {

    /**
     * The key is the block's position record, so the same block at a new position counts as
     * another key. Holders that are not catalog ones, or blocks with no record, give null.
     */
    override fun keyOf(vh: RecyclerView.ViewHolder): Any? =
        (vh as? CatalogRecyclerViewHolder)?.block?.let { positionIndex.findRecord(it) }
}

package com.vk.catalog2.core.holders.video

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.y.d.SearchParamsViewHolder
import com.vk.catalog2.video.VideoCatalogSearchFiltersView
import com.vk.catalog2.video.VideoSearchFilter
import com.vk.lists.RecyclerPaginatedView
import com.vtosters.lite.R

/**
 * The video search's filters (sort, length, date, quality, safe search) over the search's
 * results: "OK" writes them into [searchParams], brings the results' list back to its top and
 * runs the search again ([onApply]).
 */
class VideoSearchParamsVh(
    content: CatalogViewHolder,
    private val resultsView: () -> RecyclerPaginatedView,
    private val onApply: () -> Unit,
    private val searchParams: VideoSearchFilter
) : SearchParamsViewHolder(content) {
    /**
     * Set in createParamsView; onParamsShown before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filtersView: VideoCatalogSearchFiltersView

    override fun createParamsView(context: Context): View {
        filtersView = VideoCatalogSearchFiltersView(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(filtersView)
            addView(Button(context).apply {
                setText(R.string.ok)
                setOnClickListener {
                    // The filters are written first, so onApply searches with them. The list goes
                    // to the top before new results arrive.
                    filtersView.updateFilter(searchParams)
                    hideParams()
                    resultsView().recyclerView?.scrollToPosition(0)
                    onApply()
                }
            })
        }
    }

    /**
     * The view is filled from searchParams each time the filters are shown.
     */
    override fun onParamsShown() = filtersView.applyFilter(searchParams)

    /**
     * True while searchParams isn't at its default.
     */
    override fun hasParams(): Boolean = !searchParams.isDefault
}

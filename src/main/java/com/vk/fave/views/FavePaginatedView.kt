package com.vk.fave.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vk.lists.RecyclerPaginatedView

/**
 * The bookmarks list: a paginated list whose empty state is a FaveEmptyListView.
 */
class FavePaginatedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerPaginatedView(context, attrs) {
    /**
     * The base list's own layout params, so the empty state sits where the stock one would.
     */
    override fun createEmptyView(context: Context, attrs: AttributeSet?): View =
        FaveEmptyListView(context).apply { layoutParams = createLayoutParams() }
}

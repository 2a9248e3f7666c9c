package com.vk.feedlikes

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list's layout manager over the adapter T whose item at headerPosition is the list's
 * header, which stands stuck above the list once the list has scrolled past its place.
 */
class StickyHeadersLinearLayoutManager<T : RecyclerView.Adapter<*>>(context: Context, private val headerPosition: Int) :
    LinearLayoutManager(context) {

    /** True while the header is stuck: its own place has scrolled out above the list's top. */
    fun hasStickyHeader(): Boolean = findFirstVisibleItemPosition() > headerPosition
}

/*
 * Reports a screen change each time a snapping list settles on a new item, asking screenProvider
 * which screen the snapped position shows. The check runs once on construction and again whenever
 * scrolling becomes idle. lastPosition remembers the last position that was reported.
 */
package com.vk.core.ui.v.j.h

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.vk.core.ui.v.UiTracker
import com.vk.core.ui.v.UiTrackingScreen
import com.vk.stat.scheme.SchemeStat.EventScreen

@Suppress("KDocMissingDocumentation", "UNUSED_PARAMETER")
class UiTrackingRecyclerListener(
    private val layoutManager: LinearLayoutManager,
    private val snapHelper: SnapHelper,
    private val screenProvider: (position: Int) -> EventScreen?,
    private val visibleCount: Int
) : RecyclerView.OnScrollListener() {

    private var lastPosition = RecyclerView.NO_POSITION

    init {
        // If no snap view exists yet, this returns without reporting anything.
        trackSnappedItem()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            trackSnappedItem()
        }
    }

    private fun trackSnappedItem() {
        val snapPosition = snapHelper.findSnapView(layoutManager)?.let(layoutManager::getPosition) ?: return
        val screen = screenProvider(snapPosition) ?: return
        // lastPosition advances only after a report, so a position that maps to a null screen is
        // not remembered.
        if (snapPosition == lastPosition) return

        // position changes relative to the visibleCount border
        val backwardBeforeBorder = lastPosition in snapPosition + 1..visibleCount
        val forwardOverBorder = visibleCount in lastPosition + 1 until snapPosition
        val forwardFromBorder = lastPosition in visibleCount until snapPosition
        val backwardOverBorder = visibleCount in snapPosition + 1 until lastPosition

        // The third argument is true on the first report. After that, with visibleCount 3, moves
        // from 5 to 2, 2 to 1 or 2 to 4 make it true, while 0 to 1 or 6 to 5 leave it false.
        UiTracker.listener.dispatchScreenChange(
            null,
            UiTrackingScreen(screen),
            if (lastPosition == RecyclerView.NO_POSITION) true else (forwardFromBorder || backwardOverBorder || backwardBeforeBorder || forwardOverBorder)
        )

        lastPosition = snapPosition
    }

    private companion object {
    }
}

/*
 * Shows the expert-controls tip at most once per process, and only from the third call on. The tip
 * points at the actions view of a fully visible list row of view type 92. If HintsManager refuses,
 * the helper gives up for good.
 */
package com.vk.discover

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Dismissable
import com.vk.hints.HintsManager
import com.vtosters.lite.R

object DiscoverExpertsHintHelper {

    private const val DISCOVER_EXPERT_CONTROLS = "discover:expert_controls"
    private const val DISCOVER_HINT_THRESHOLD = 3

    /**
     * Counts calls made while no tip has been shown, so the first two calls never show anything.
     */
    private var hintShowCount = 0
    private var hintShown = false

    fun showHint(context: Activity?, recyclerView: RecyclerView?): Dismissable? {
        val currentContext = context ?: return null
        val view = recyclerView ?: return null

        if (hintShown)
            return null

        hintShowCount++
        if (hintShowCount >= DISCOVER_HINT_THRESHOLD) {
            if (HintsManager.canShow(DISCOVER_EXPERT_CONTROLS)) {
                // Any other layout manager ends this call with null, without marking the hint
                // done.
                val layoutManager = view.layoutManager as? LinearLayoutManager ?: return null
                val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                // Looks for the last fully visible experts item
                for (i in lastVisible downTo firstVisible) {
                    val holder = view.findViewHolderForLayoutPosition(i)
                    if (holder?.itemViewType == 92) {
                        // A matching row without the actions view ends the whole scan with null.
                        val target = holder.itemView.findViewById<View?>(R.id.expert_item_actions) ?: return null
                        val rect = Rect().also(target::getGlobalVisibleRect)
                        // The visible rect must be non-empty and exactly as tall as the view, so a
                        // vertically clipped target is skipped and the scan goes on.
                        if (!rect.isEmpty && rect.height() == target.height) {
                            hintShown = true
                            return HintsManager.TipHintBuilder(DISCOVER_EXPERT_CONTROLS, rect).showById(currentContext)
                        }
                    }
                }
            } else
                hintShown = true
        }

        return null
    }
}

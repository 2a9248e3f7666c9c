/*
 * Measures how long each RecyclerView item stays visible, keyed by whatever keyOf returns for its
 * holder. Each checkVisibility pass opens an interval when a key becomes visible enough. It closes
 * the interval when the key falls below the thresholds or is no longer seen among the attached
 * children, and closed intervals accumulate in timeCache. flush closes open intervals, reports
 * them between onTrackingStopped and onTrackingStarted, then clears all state.
 */
package com.vk.core.ui.v.j.h

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

abstract class BaseScreenTimeChecker<K> @JvmOverloads constructor(
        recyclerView: RecyclerView,
        listener: OnScreenTimeChecker.Listener<K>,
        private val thresholdX: Float = 0.5f,
        private val thresholdY: Float = 0.5f
) : OnScreenTimeChecker<K>(recyclerView, listener) {

    /**
     * Holders with a null key are skipped.
     */
    protected abstract fun keyOf(holder: RecyclerView.ViewHolder): K?

    private val timeCache = HashMap<K, MutableList<TimeRecord>>()
    /**
     * Start time of the still-open interval per key; after the loop every key in visibleKeys has
     * an entry here.
     */
    private val timeStartTrack = HashMap<K, Long>()
    private val visibleKeys = HashSet<K>()
    /**
     * Entries are collected first and removed afterwards, because removing while iterating the map
     * would throw ConcurrentModificationException.
     */
    private val pendingRemoval = ArrayList<MutableMap.MutableEntry<K, Long>>()

    override fun checkVisibility() {
        val now = System.currentTimeMillis()

        for (i in 0 until recyclerView.childCount) {
            val view = recyclerView.getChildAt(i)
            val holder = recyclerView.findContainingViewHolder(view)
            holder ?: continue

            val key = keyOf(holder) ?: continue

            val isVisible = RecyclerItemVisibilityUtils.instance.isEnoughVisible(
                recyclerView,
                holder.itemView,
                thresholdX,
                thresholdY
            )

            if (isVisible) {
                // Keeps the first start time, so a key that stays visible across many passes
                // yields a single interval.
                if (timeStartTrack[key] == null) {
                    timeStartTrack[key] = now
                }
                visibleKeys.add(key)
            } else {
                timeStartTrack[key]?.let { startMs ->
                    recordTime(key, startMs, now)
                    timeStartTrack.remove(key)
                }
            }
        }

        // keys that were tracked but are no longer attached to the list stop being tracked
        if (timeStartTrack.size != visibleKeys.size) {
            // Visible keys are a subset of the tracked keys, so unequal sizes mean at least one
            // tracked key was not seen visible in this pass.
            for (item in timeStartTrack.entries) {
                if (item.key !in visibleKeys) {
                    recordTime(item.key, item.value, now)
                    pendingRemoval.add(item)
                }
            }
            if (pendingRemoval.isNotEmpty()) {
                timeStartTrack.entries.removeAll(pendingRemoval)
            }
            pendingRemoval.clear()
        }

        visibleKeys.clear()
    }

    private fun recordTime(key: K, start: Long, end: Long) {
        val slot = TimeRecord(start, end)
        // Holders that share a key append to the same list.
        val list = timeCache[key] ?: ArrayList()
        list.add(slot)
        timeCache[key] = list
    }

    open fun flush() {
        val now = System.currentTimeMillis()

        for (item in timeStartTrack) {
            recordTime(item.key, item.value, now)
        }

        listener.onTrackingStopped()

        for (cacheItem in timeCache) {
            var totalTimeMs = 0L
            for (slot in cacheItem.value) {
                listener.onItemViewed(cacheItem.key, slot.startMs, slot.endMs)
                // Negative spans count as 0; for example, slots 100 to 400 and 1000 to 1200 give a
                // total of 500.
                totalTimeMs += max(0L, (slot.endMs - slot.startMs))
            }

            listener.onItemShown(cacheItem.key, totalTimeMs)
        }
        listener.onTrackingStarted()
        // Keys still on screen open a new interval on the next checkVisibility.
        timeStartTrack.clear()
        timeCache.clear()
    }

    companion object {
    }
}

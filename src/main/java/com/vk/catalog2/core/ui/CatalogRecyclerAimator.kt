/*
 * Wraps the default item animator so each add, change, move and remove request is logged under the
 * given tag before the default handling runs; nothing is logged when the tag is null. Support for
 * change animations is fixed at construction: init sets it on the base class, and
 * getSupportsChangeAnimations returns the constructor value directly.
 */
package com.vk.catalog2.core.ui

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.vk.log.L

class CatalogRecyclerAimator(
    private val supportsChangeAnimations: Boolean,
    private val tag: String? = null
) : DefaultItemAnimator() {
    init {
        setSupportsChangeAnimations(supportsChangeAnimations)
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
        tag?.let {
            L.d("Catalog", "CIA", it, "animateAdd")
        }
        // Returns the base result, which tells RecyclerView whether an animation was queued for
        // the next run.
        return super.animateAdd(holder)
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder?,
        newHolder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        tag?.let {
            L.d("Catalog", "CIA", it, "animateChange")
        }
        return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY)
    }

    override fun animateMove(holder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        tag?.let {
            L.d("Catalog", "CIA", it, "animateMove")
        }
        return super.animateMove(holder, fromX, fromY, toX, toY)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        tag?.let {
            L.d("Catalog", "CIA", it, "animateRemove")
        }
        return super.animateRemove(holder)
    }

    override fun getSupportsChangeAnimations(): Boolean {
        // Reports the constructor value even if setSupportsChangeAnimations is called later.
        return supportsChangeAnimations
    }
}

/*
 * Walks a ViewGroup's children in index order, reading childCount on every step so later additions
 * or removals show up.
 */
package com.vk.core.extensions

import android.view.View
import android.view.ViewGroup

internal class ViewGroupExt(private val group: ViewGroup) : Iterator<View> {
    private var index = 0
    override fun hasNext(): Boolean {
        return index < group.childCount
    }

    override fun next(): View {
        return group.getChildAt(index++)
    }

}

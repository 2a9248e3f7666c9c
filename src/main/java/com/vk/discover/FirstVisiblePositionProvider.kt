/*
 * When invoked, returns the list's first visible position from a LinearLayoutManager. It returns 0
 * for any other layout manager or none.
 */
package com.vk.discover

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

private class FirstVisiblePositionProvider(private val recyclerView: RecyclerView) : () -> Int {
    override fun invoke(): Int {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        layoutManager?.let {
            return it.findFirstVisibleItemPosition()
        }
        return 0
    }
}

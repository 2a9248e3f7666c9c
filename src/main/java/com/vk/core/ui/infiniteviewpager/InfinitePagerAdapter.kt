package com.vk.core.ui.infiniteviewpager

import android.database.DataSetObserver
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Shows the pages of [adapter] over and over: page n is the wrapped adapter's page n modulo its
 * count, so the pager can be swiped on in either direction. A change of the wrapped adapter's pages
 * is a change of these.
 */
class InfinitePagerAdapter(private val adapter: PagerAdapter) : PagerAdapter() {

    init {
        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = notifyDataSetChanged()
        })
    }

    override fun getCount(): Int = if (adapter.count == 0) 0 else Int.MAX_VALUE

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        adapter.instantiateItem(container, position % adapter.count)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
        adapter.destroyItem(container, position % maxOf(1, adapter.count), `object`)

    override fun isViewFromObject(view: android.view.View, `object`: Any): Boolean = adapter.isViewFromObject(view, `object`)

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}

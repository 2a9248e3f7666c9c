/*
 * Serves one ViewPager page per UI block. instantiateItem asks the configuration for a holder
 * matching the block's data and view type, inflates its view into the container and records the
 * holder under the page position; list holders also record a tablet UI helper there.
 * setPrimaryItem tracks the current position, and the tab-level calls (resume, scroll to top,
 * tablet update) act only on the holder or helper stored at that position. onPageSelected and
 * pauseAll walk every stored holder but pause or resume only list holders, so plain holders are
 * left untouched.
 */
package com.vk.catalog2.core.ui

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogListViewHolder
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.ui.TabletUiHelper

class CatalogPagerTabViewAdapter(
    private val configuration: CatalogConfiguration,
    private val entryPointParams: CatalogEntryPointParams,
    private val blocks: List<UIBlock>
) : PagerAdapter(), CatalogPagerTabsAdapter  {
    /**
     * Holders keyed by page position; entries are written in instantiateItem and read by the
     * lifecycle and tab calls.
     */
    private val holders = SparseArray<CatalogViewHolder>()
    private val views = SparseArray<View>()
    private val helpers = SparseArray<TabletUiHelper>()

    private var currentPosition = 0

    /**
     * Returns the index of the first block whose id matches, or null when none does; for example
     * ids [a, b, b] and "b" give 1.
     */
    fun getBlockPosition(blockId: String) : Int? {
        return blocks.indexOfFirst { block -> block.blockId == blockId }
            .takeIf { it >= 0 }
    }

    fun recycleHolders() {
        // Releases every holder recorded so far, whether or not its page is currently attached.
        for (i in 0 until holders.size()) holders.valueAt(i).release()
    }

    override fun onPageSelected(position: Int) {
        for (i in 0 until holders.size()) {
            // This local shadows the field: it is the page key of the holder being visited,
            // compared with the newly selected position.
            val currentPosition = holders.keyAt(i)
            (holders.valueAt(i) as? CatalogListViewHolder)
                .apply {
                    if (currentPosition == position) {
                        this?.onResume()
                    } else {
                        this?.onPause()
                    }
                }
        }
    }

    override fun updateTabletUi() {
        // Does nothing when the current page has no helper, as for a non-list holder.
        helpers[currentPosition]?.update()
    }

    override fun pauseAll() {
        for (i in 0 until holders.size()) {
            (holders.valueAt(i) as? CatalogListViewHolder)
                .apply { this?.onPause() }
        }
    }

    override fun resumeCurrent() {
        (holders[currentPosition] as? CatalogListViewHolder)
            .apply { this?.onResume() }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the view returned by instantiateItem; the holder stored for the position is
        // released after its view leaves the container.
        container.removeView(obj as? View)
        holders[position]?.release()
    }

    override fun scrollCurrentToTop() {
        (holders[currentPosition] as? CatalogListViewHolder)
            .apply { this?.scrollToTop() }
    }

    override fun getCount() = blocks.size

    override fun getPageTitle(position: Int): CharSequence =
        (blocks[position] as? UIBlockList)?.title ?: ""

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val block = blocks[position]
        val holder = configuration.createViewHolder(
            block.dataType,
            block.viewType,
            block,
            entryPointParams
        )

        val inflater = LayoutInflater.from(container.context)
        // The view is added to the container here because PagerAdapter expects instantiateItem to
        // attach the page itself.
        val view = holder.createView(inflater, container, null)
        container.addView(view)

        if (holder is CatalogListViewHolder) {
            helpers.put(position, holder.getTabletUiHelper())
        }

        holders.put(position, holder)
        views.put(position, view)

        return view
    }

    /**
     * Identity check against the view object that instantiateItem returned.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // Recorded after the base call so the tab-level methods target the page the pager now
        // shows.
        currentPosition = position
    }
}

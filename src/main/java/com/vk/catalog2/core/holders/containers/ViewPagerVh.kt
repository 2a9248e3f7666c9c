/*
 * Shows a catalog block's child blocks as swipeable pages of a ViewPager, one page per child
 * block. createView must run first, because it builds the pager and hooks up a page-change
 * listener. bind then creates a CatalogPagerTabViewAdapter over the blocks and picks the start
 * page. The listener and bind share selectedTab, so a page chosen earlier is restored when the
 * holder is bound again. Scroll, release, pause, resume and configuration calls are passed to the
 * adapter, and they do nothing until bind has created one.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockCatalog
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogSwitchToSectionListener
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.OnConfigurationChangeListener
import com.vk.catalog2.core.ui.CatalogPagerTabViewAdapter
import com.vk.core.serialize.Serializer

class ViewPagerVh(
    private val configuration: CatalogConfiguration,
    private val params: CatalogEntryPointParams,
    private val offscreenPageLimit: Int = 2
) : CatalogViewHolder, CatalogScrollableViewHolder, OnConfigurationChangeListener, CatalogSwitchToSectionListener {
    private class TabsState(private val selectedTab: Int) : Serializer.StreamParcelableAdapter() {
        constructor(serializer: Serializer) : this(serializer.readInt())

        override fun serializeTo(serializer: Serializer) {
            serializer.writeInt(selectedTab)
        }

        override fun hashCode(): Int {
            return selectedTab
        }

        override fun equals(other: Any?): Boolean {
            return this === other ||
                    (other is TabsState && this.selectedTab == other.selectedTab)
        }

        override fun toString(): String {
            return "TabsState(selectedTab=$selectedTab)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<TabsState> = object : Serializer.Creator<TabsState> {
                override fun createFromSerializer(serializer: Serializer): TabsState = TabsState(serializer)
                override fun newArray(i: Int): Array<TabsState?> = arrayOfNulls(i)
            }
        }
    }

    /**
     * Assigned in createView and read by bind and onSwitchToSection, so calling either of those
     * before createView throws.
     */
    lateinit var viewPager: ViewPager
    private var adapter: CatalogPagerTabViewAdapter? = null
    /**
     * Last page the pager reported through the listener; it stays null until a page selection is
     * reported and is kept across bind calls.
     */
    private var selectedTab : Int? = null

    private fun selectTab(position: Int) {
        adapter?.onPageSelected(position)
    }


    override fun scrollToTop() {
        adapter?.scrollCurrentToTop()
    }

    override fun release() {
        adapter?.recycleHolders()
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val pager = inflater.inflate(LayoutIds.catalog_view_pager_layout, parent, false) as ViewPager
        // Each page change is both remembered and forwarded to the adapter, so the adapter always
        // learns which page became visible.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectedTab = position
                selectTab(position)
            }
        })
        viewPager = pager
        return pager
    }

    override fun bind(block: UIBlock) {
        if (block !is UIBlockCatalog) {
            return
        }

        val blocks = block.blocks
        // Default page is the index of the first child whose blockId equals title2; for example,
        // ids [a, b, c] with title2 "b" give 1, while no match gives -1, which is raised to 0.
        val selectedTab = blocks.indexOfFirst { it.blockId == block.title2 }.coerceAtLeast(0)

        adapter = CatalogPagerTabViewAdapter(configuration, params, blocks)
        val pager = viewPager
        pager.adapter = adapter
        // A stored tab wins over the catalog's default one while it is still in range
        pager.currentItem = this.selectedTab?.takeIf { it < blocks.size } ?: selectedTab
        pager.offscreenPageLimit = offscreenPageLimit
        // Setting currentItem to the page already shown fires no onPageSelected, so the adapter is
        // told about the start page explicitly, in a task posted to run after bind returns.
        pager.post { selectTab(pager.currentItem) }
    }

    override fun onSwitchToSection(key: String) {
        // With no adapter yet, or a null position, the current page stays unchanged.
        val index = adapter?.getBlockPosition(key) ?: return
        viewPager.currentItem = index.toInt()
    }

    fun onPause() {
        adapter?.pauseAll()
    }

    fun onResume() {
        adapter?.resumeCurrent()
    }

    override fun onConfigurationChanged() {
        adapter?.updateTabletUi()
    }
}

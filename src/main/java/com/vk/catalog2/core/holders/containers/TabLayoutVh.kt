/*
 * Builds a tab strip tied to the view pager held by a ViewPagerVh. Selecting a tab moves the
 * pager, and reselecting the current tab scrolls its page to the top. Each bind sets fixed mode
 * for up to two tabs and scrollable mode beyond that.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.view.VKTabLayout
import com.vk.extensions.gone
import com.vk.extensions.visible

open class TabLayoutVh(
    private val viewPagerVh: ViewPagerVh,
    @LayoutRes private val layoutRes : Int = LayoutIds.catalog_tab_layout,
    hidden: Boolean = false
) : CatalogViewHolder {

    private lateinit var tabLayout: TabLayout
    private var tabLayoutView : View? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated layout must have a VKTabLayout root, or this cast throws.
        tabLayout = inflater.inflate(layoutRes, parent, false) as VKTabLayout
        tabLayout.addOnTabSelectedListener(ViewPagerListener(this, viewPagerVh.viewPager))
        tabLayout.setupWithViewPager(viewPagerVh.viewPager)
        // Stays hidden until show() is called
        tabLayout.gone()
        tabLayoutView = tabLayout
        return tabLayout
    }

    override fun release() {

    }

    class ViewPagerListener(private val tabLayoutVh: TabLayoutVh, viewPager : ViewPager) : TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

        /**
         * Choosing the tab shown again scrolls its page to the top.
         */
        override fun onTabReselected(tab: TabLayout.Tab) {
            tabLayoutVh.viewPagerVh.scrollToTop()
        }

    }

    override fun bind(block: UIBlock) {
        // The block itself is not read; for example, 2 tabs get MODE_FIXED and 3 tabs get
        // MODE_SCROLLABLE.
        tabLayout.tabMode = if (tabLayout.tabCount <= 2)
            TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
    }

    /**
     * hide and show do nothing before createView, because tabLayoutView is null until then.
     */
    fun hide() = tabLayoutView?.gone()

    fun show() = tabLayoutView?.visible()
}
